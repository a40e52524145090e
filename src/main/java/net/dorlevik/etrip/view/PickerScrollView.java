package net.dorlevik.etrip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.etrip.vo.Pickers;

/**
 * Vertical wheel picker: the selected row is drawn big and dark in the middle, the rows around it
 * smaller and fainter. Dragging scrolls; on release it settles on the middle row and reports it.
 */
public class PickerScrollView extends View {

	/**
	 * Sets the default height of five rows and the fade range in onDraw.
	 */
	private static final int VISIBLE_ROWS = 5;

	private List<Pickers> data = new ArrayList<Pickers>();
	private int selected;
	/** Drag distance of the rows from their resting place, in pixels. */
	private float offset;
	private float lastY;
	private float rowHeight;
	private float maxTextSize;
	private float minTextSize;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener listener;

	public PickerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Sizes are dp scaled to pixels; at density 2, a row is 80 px.
		rowHeight = 40 * density;
		maxTextSize = 22 * density;
		minTextSize = 12 * density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<Pickers> list) {
		// The list is kept as given. A null list makes drawing throw.
		data = list;
		selected = 0;
		offset = 0;
		invalidate();
	}

	/** Preselects a row without reporting it: the listener fires only when the user scrolls. */
	public void setSelected(int index) {
		// An out-of-range index is ignored and the current row stays.
		if (index >= 0 && index < data.size()) {
			selected = index;
			offset = 0;
			invalidate();
		}
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		for (int i = 0; i < data.size(); i++) {
			// With selected 2 and offset 0, row 4 is drawn two rows below the centre.
			float y = centerY + (i - selected) * rowHeight + offset;
			// 1 in the middle, 0 at the edge of the visible rows
			float scale = 1 - Math.abs(y - centerY) / (rowHeight * (VISIBLE_ROWS / 2 + 1));
			if (scale <= 0) {
				continue;
			}
			paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
			paint.setColor(i == selected ? Color.rgb(0x33, 0x33, 0x33) : Color.GRAY);
			// Set after setColor, which would otherwise reset the alpha.
			paint.setAlpha((int) (255 * scale));
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting the middle of ascent and descent centres the glyphs on y.
			canvas.drawText(data.get(i).getShowConetnt(), getWidth() / 2f,
					y - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// the middle row changes once the drag passes half a row
			while (offset > rowHeight / 2 && selected > 0) {
				selected--;
				offset -= rowHeight;
			}
			while (offset < -rowHeight / 2 && selected < data.size() - 1) {
				selected++;
				offset += rowHeight;
			}
			// At the ends the drag stays within half a row of rest.
			offset = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps back to the middle row with no animation.
			offset = 0;
			invalidate();
			// Fires on every release or cancel, even a tap that kept the same row.
			if (listener != null && !data.isEmpty()) {
				listener.onSelect(data.get(selected));
			}
			break;
		}
		// Consumes every event so the view keeps getting the MOVE and UP of a drag.
		return true;
	}

	public interface onSelectListener {
		void onSelect(Pickers pickers);
	}
}
