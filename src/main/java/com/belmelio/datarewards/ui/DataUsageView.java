/*
 * Shows used and saved data amounts in a LinearLayout inflated from a layout resource. Every
 * constructor stores the context and inflates the children, so both setters work right after
 * construction. The setters append "MB" and skip null or empty input.
 */
package com.belmelio.datarewards.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelio.datarewards.R;

public class DataUsageView extends LinearLayout {

  private Context context;
  private TextView usedValueView;
  private TextView savedValueView;

  public DataUsageView(Context context) {
    super(context);
    this.context = context;
    initViews();
  }

  public DataUsageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initViews();
  }

  public DataUsageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initViews();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public DataUsageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.context = context;
    initViews();
  }

  /**
   * Inflating with this view as root attaches the layout's children directly. Both TextViews must
   * exist in that layout, or the setters fail with NullPointerException.
   */
  private void initViews() {
    inflate(context, R.layout.layout_data_usage_view, this);
    usedValueView = findViewById(R.id.data_usage_used_value);
    savedValueView = findViewById(R.id.data_usage_saved_value);
  }

  private boolean isBlank(String input) {
    return input == null ? true : input.isEmpty();
  }

  public void setSavedData(String data) {

    // A null or empty value leaves the previous text in place; for example, "250" shows as
    // "250MB", with no space.
    if(!isBlank(data)) {
      savedValueView.setText(data+"MB");
    }
  }

  public void setUsedData(String data) {

    if(!isBlank(data)) {
      usedValueView.setText(data+"MB");
    }
  }
}
