package com.mivorio.dev345680.app341254;

/**
 * Position and callback are filled in after construction.
 */
final class IconRequest {
	public int position;
	public DrawableCallback callback;
	final IconLoader owner;

	IconRequest(IconLoader owner) {
		this.owner = owner;
	}
}
