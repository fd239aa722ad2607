package com.belmelio.zero;

/**
 * Implementation of {@link Data}
 *
 */
public class DataImpl implements Data{

	/**
	 * Holds no state; Data declares no methods.
	 */
	public DataImpl()
	{
		super();
	}	
}
