package com.mivorio.dev345680.app341254;

/**
 * Position and callback are filled in after construction; the byte argument is ignored.
 */
final class IconRequest {
	public int position;
	public DrawableCallback callback;
	final IconLoader owner;

	private IconRequest(IconLoader icon) {
		owner = icon;
	}

	IconRequest(IconLoader iconLoader, byte byte0) {
		this(iconLoader);
	}
}
