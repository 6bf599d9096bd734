/*
 * Group types an OrgEnum entry can carry; NONE is the lookup fallback.
 */
package net.telvonix.mdzhaj.ui.power.constant;

public enum OrgTypeEnum {

    RANMEN, RANQI, SHUI,LANDWIND,SEAWIND,GUANGFU, NONE

}
