/*
 * Builds a dialog holding a four-column GridLayout of twelve fixed colour swatches. Each swatch is
 * a square View filled by a GradientDrawable, and the swatch equal to the passed colour also gets
 * a white stroke. A click reports that swatch's colour through the listener's one-argument method
 * and then dismisses, so the listener runs while the dialog is still open.
 */
package com.midevex.lovephotolivewallpaper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * A dialog of colour swatches, the given colour marked by a white border. A tap on a swatch hands
 * its colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	/**
	 * Implementations must supply both methods, but this dialog only ever calls the one-argument
	 * form.
	 */
	public interface OnColorSelectedListener {
		void onColorSelected(int color);

		void onColorSelected(int color, Boolean b);
	}

	/**
	 * Twelve colours fill exactly three rows of four. Their order fixes each child's index in the
	 * grid, so child 2 is red.
	 */
	private static final int[] COLORS = { Color.BLACK, Color.WHITE, Color.RED,
			Color.parseColor("#E91E63"), Color.parseColor("#9C27B0"), Color.BLUE,
			Color.CYAN, Color.GREEN, Color.YELLOW, Color.parseColor("#FF9800"),
			Color.parseColor("#795548"), Color.GRAY };

	public ColorPickerDialog(Context context, int color,
			final OnColorSelectedListener listener) {
		super(context);
		setTitle("Text Colour");
		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(4);
		grid.setBackgroundColor(Color.DKGRAY);
		// 48 dp in pixels: at density 2.0 each swatch is 96 px square, and the cast drops any
		// fraction.
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		for (final int swatchColor : COLORS) {
			View swatch = new View(context);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = size;
			params.height = size;
			// The margins are raw pixels and are not scaled by density.
			params.setMargins(8, 8, 8, 8);
			swatch.setLayoutParams(params);
			GradientDrawable background = new GradientDrawable();
			background.setColor(swatchColor);
			// This is an exact int comparison that includes alpha, so a colour not in the list
			// marks no swatch.
			if (swatchColor == color) {
				background.setStroke(6, Color.WHITE);
			}
			swatch.setBackground(background);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onColorSelected(swatchColor);
					dismiss();
				}
			});
			grid.addView(swatch);
		}
		setContentView(grid);
	}
}
