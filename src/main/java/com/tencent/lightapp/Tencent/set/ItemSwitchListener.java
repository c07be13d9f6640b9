/*
 * Reacts to one settings row's switch: it saves the new state on that row's item in the adapter's
 * list, and for the night mode and no-picture keys it posts a message to the SetActivity handler
 * with arg1 set to 1 for on and 0 for off.
 */
package com.tencent.lightapp.Tencent.set;

import android.os.Message;

class ItemSwitchListener implements SwitchListener {
	final SettingsAdapter adapter;
	final int position;

	ItemSwitchListener(SettingsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onSwitchChanged(WiperSwitch wiperSwitch, boolean on) {

		String key = ((SettingItem) adapter.items.get(position)).getKey();
		((SettingItem) adapter.items.get(position)).setSwitchOn(on);

		if (key.equals("SWITCH_NIGHT_MODE")) {
			// When the context is not a SetActivity, the state is saved but no message is sent.
			if (adapter.context instanceof SetActivity) {
				Message msg = Message.obtain();
				msg.what = SetActivity.MSG_NIGHT_MODE_CHANGED;
				msg.arg1 = on ? 1 : 0;
				((SetActivity) (adapter.context)).getHandler()
						.sendMessage(msg);
			}
		} else if (key.equals("SWITCH_NO_PICTURE")) {
			if (adapter.context instanceof SetActivity) {
				Message msg = Message.obtain();
				msg.what = SetActivity.MSG_NO_PICTURE_CHANGED;
				msg.arg1 = on ? 1 : 0;
				((SetActivity) (adapter.context)).getHandler()
						.sendMessage(msg);
			}
		}
	}
}
