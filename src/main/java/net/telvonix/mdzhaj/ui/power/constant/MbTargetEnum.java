/*
 * Declares three constants with no fields or behavior beyond enum defaults.
 */
package net.telvonix.mdzhaj.ui.power.constant;

public enum MbTargetEnum {

	MB_DCZB_SS,
	MB_QCZB_FT,
	MB_JZZB_FT

}
