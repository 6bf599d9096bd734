/*
 * Declares seven public static int values, TYPE1 through TYPE7, numbered 0 to 6 in declaration
 * order.
 */
package net.telvonix.mdzhaj.ui.AHB.staffweekly;

public class ModuleType
{
   public static int TYPE1=0;
   public static int TYPE2=1;
   public static int TYPE3=2;
   public static int TYPE4=3;
   public static int TYPE5=4;
   public static int TYPE6=5;
   public static int TYPE7=6;
}
