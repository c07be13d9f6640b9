/*
 * Holds one settings row for SettingsAdapter: an id used as the list item id, a title and its text
 * size, a type string that picks how the row is drawn, a visible flag, and an optional subtitle,
 * switch state and key.
 */
package com.tencent.lightapp.Tencent.set;

public class SettingItem {
	private int id;
	private String title;
	private boolean visible;
	private int textSize;
	private String type;
	private String subtitle;
	private boolean switchOn;
	private String key;

	public SettingItem(int id, String title, boolean visible,
			int textSize, String type) {
		// Fields are reset before the arguments are stored, so subtitle, switchOn and key keep the
		// defaults null, false and null until their setters are called.
		this.id = 0;
		this.title = null;
		this.visible = false;
		this.textSize = 0;
		this.type = null;
		this.subtitle = null;
		this.switchOn = false;
		this.key = null;

		this.id = id;
		this.title = title;
		this.visible = visible;
		this.textSize = textSize;
		this.type = type;

	}

	public int getId() {
		return this.id;
	}

	public void setType(String ntype) {
		this.type = ntype;
	}

	public void setVisible(boolean nvisible) {
		this.visible = nvisible;
	}

	public String getTitle() {
		return this.title;
	}

	public void setSubtitle(String nsubtitle) {
		this.subtitle = nsubtitle;
	}

	public void setSwitchOn(boolean nswitchOn) {
		this.switchOn = nswitchOn;
	}

	public void setKey(String nkey) {
		this.key = nkey;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public int getTextSize() {
		return this.textSize;
	}

	public String getType() {
		return this.type;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public boolean isSwitchOn() {
		return this.switchOn;
	}

	public String getKey() {
		return this.key;
	}
}
