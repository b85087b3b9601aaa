// Stand-in for the scratch-card library's ScratchView, which no registry here serves: an opaque layer
// over what lies beneath it, uncovered cell by cell (a coarse grid) where the finger touches.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

public class ScratchView extends View {
    private static final int CELLS = 8;
    private static final float THRESHOLD = 0.5f;
    private final boolean[] uncovered = new boolean[CELLS * CELLS];
    private final Paint cover = new Paint();
    private boolean revealed;
    private IRevealListener revealListener;

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.GRAY);
    }

    public void setRevealListener(IRevealListener revealListener) {
        this.revealListener = revealListener;
    }

    public void reveal() {
        Arrays.fill(uncovered, true);
        changed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int column = (int) (event.getX() * CELLS / getWidth());
            int row = (int) (event.getY() * CELLS / getHeight());
            if (column >= 0 && column < CELLS && row >= 0 && row < CELLS && !uncovered[row * CELLS + column]) {
                uncovered[row * CELLS + column] = true;
                changed();
            }
        }
        return true;
    }

    private void changed() {
        invalidate();
        int count = 0;
        for (boolean cell : uncovered) {
            count += cell ? 1 : 0;
        }
        float percent = (float) count / uncovered.length;
        if (revealListener == null) {
            return;
        }
        revealListener.onRevealPercentChangedListener(this, percent);
        if (percent > THRESHOLD && !revealed) {
            revealed = true;
            revealListener.onRevealed(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = (float) getWidth() / CELLS, height = (float) getHeight() / CELLS;
        for (int cell = 0; cell < uncovered.length; cell++) {
            if (!uncovered[cell]) {
                int column = cell % CELLS, row = cell / CELLS;
                canvas.drawRect(column * width, row * height, (column + 1) * width, (row + 1) * height, cover);
            }
        }
    }
}
