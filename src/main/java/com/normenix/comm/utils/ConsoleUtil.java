/*
 * Draws a ten-cell text progress bar on one console line, redrawing it in place with a carriage
 * return. Filled cells are kept in the instance and are never cleared, so a new bar needs a new
 * instance from build().
 */
package com.normenix.comm.utils;

import java.text.DecimalFormat;

public class ConsoleUtil {
	private char h[] = new char[10];

	private ConsoleUtil() {
		super();
		for (int i = 0; i < h.length; i++) {
			h[i] = '░';
		}
	}

	public static ConsoleUtil build() {
		return new ConsoleUtil();
	}

	public void progress(long progress, long max) {
		progress(progress, max, "");
	}

	public void progress(long progress, long max, String info) {
		// The fraction is multiplied by the cell count and truncated: 1 of 2 gives 5 filled cells.
		// A full bar of 10 cells adds a newline.
		int n = (int)((progress * 1.0 / max) * h.length);
		if(n<=h.length&&n>0)  {
			for (int i = 0; i < n; i++) {
				h[i] = '▋';
			}
		}
		DecimalFormat nf = new DecimalFormat("#0.00%");
		System.out.print("\r\u5f53\u524d\u8fdb\u5ea6\uFF1A" + String.valueOf(h) + " " + nf.format(progress * 1.0 / max) + " (" + progress + "/" + max + ") " + info);
		if (n == h.length) {
			System.out.println();
		}
	}
	
 
	public static void main(String[] args) {
		ConsoleUtil test=ConsoleUtil.build(); 
		for(int i=0;i<=2;i++)
		{	
			test.progress(i, 2,"xxxxxxxxxxxxxxxxx.jsp");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
	}
}
