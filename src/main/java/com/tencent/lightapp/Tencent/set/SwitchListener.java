/*
 * Callback a WiperSwitch invokes with its new on/off state.
 */
package com.tencent.lightapp.Tencent.set;

public abstract interface SwitchListener
{
  public abstract void onSwitchChanged(WiperSwitch wiperSwitch, boolean on);
}
