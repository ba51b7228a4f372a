/*
 * Holds the single ConstructorTokenB, made through its byte constructor when this class is first
 * initialized.
 */
package com.mivorio.dev345680.app341254;

final class TokenHolderB {

	public static final ConstructorTokenB token = new ConstructorTokenB((byte) 0);
}
