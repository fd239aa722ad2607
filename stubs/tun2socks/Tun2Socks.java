// Stand-in for the native tun2socks engine (TCP to a SOCKS proxy, UDP through a udpgw relay) that relays a VPN tunnel's packets; no registry serves it.
package tun2socks;

import android.os.ParcelFileDescriptor;
import android.util.Log;

// Plain: it holds the tunnel and the proxies it would relay to, and moves no packets.
public final class Tun2Socks {
    private static ParcelFileDescriptor sTunnel;
    private static String sProxies;

    private Tun2Socks() {
    }

    // Relays the tunnel (null where the platform gives no device), replacing the one relayed before; servers are "host:port".
    public static synchronized void start(ParcelFileDescriptor tunnel, String socksServer, String udpgwServer, int logLevel) {
        sTunnel = tunnel;
        sProxies = "socks " + socksServer + ", udpgw " + udpgwServer;
        if (Log.INFO >= logLevel) {
            Log.i("tun2socks", "relaying " + tunnel + " to " + sProxies);
        }
    }

    public static synchronized void stop() {
        sTunnel = null;
        sProxies = null;
    }
}
