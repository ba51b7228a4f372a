/*
 * Holds the single ConstructorToken, made through its byte constructor when this class is first
 * initialized.
 */
package com.mivorio.dev345680.app341254;

final class TokenHolder {
	public static final ConstructorToken token = new ConstructorToken((byte) 0);
}
