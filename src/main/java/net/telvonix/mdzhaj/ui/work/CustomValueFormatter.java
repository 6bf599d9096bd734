/*
 * Formats chart values as whole numbers through the DecimalFormat pattern, and hides values below
 * 5 that have a fractional part.
 */
package net.telvonix.mdzhaj.ui.work;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class CustomValueFormatter implements ValueFormatter {

	private DecimalFormat mFormat;

	public CustomValueFormatter() {
		mFormat = new DecimalFormat("###,###,###0");
	}

	@Override
	public String getFormattedValue(float value) {
		String str = String.valueOf(value);
		if(str.endsWith(".00")||str.endsWith(".0")){
			str=String.valueOf((int)value);
			
		}
		// 小于5的非整数值不显示
		if(value<5){
			// E.g. 3.0 shows "3", 3.5 shows "", 7.5 shows "8".
			if(value % 1 == 0){
				return  mFormat.format(value);
				
			}
			return "";
		}
		return  mFormat.format(value);
	}
	
}
