/*
 * Holds a custom permission name string in a nested permission class.
 */
package net.telvonix.mdzhaj;

/**
 * 自定义权限类，目前仅用来定义权限名
 */
public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "net.telvonix.mdzhaj.permission.JPUSH_MESSAGE";
	}

}
