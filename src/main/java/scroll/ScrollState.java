/*
 * Holds drag and scroll state for a list of itemCount items: current, previous, touch-down and
 * marked positions, plus pan offsets. A touch runs touchDown, then repeated moveTo calls that turn
 * the distance from the last touch into pan values through moveBy, then touchUp. setPosition saves
 * the old position before storing the new one and then calls the overridable onPositionChanged, so
 * the isBeyondEnd, isAtEnd, isFirstHeld and isPulling checks see the most recent step. range and
 * startRatio are tied: range is itemCount times startRatio, and setRange works backwards from
 * range to the ratio.
 */
package scroll;

import android.graphics.PointF;

/**
 * 管理滚动控制状态的实体
 */

public class ScrollState {
    public int itemCount;

    /**
     * Multiplier that gives range; with 10 items, 1.2 yields range 12.
     */
    public float startRatio = 1.2f;
    /**
     * Divides vertical movement in moveBy; an offsetY of 34 becomes panY 20.
     */
    public float endRatio = 1.7f;

    public int range = 0;
    public PointF lastTouch = new PointF();
    public float panX;
    public float panY;
    public int position = 0;
    public int prevPosition = 0;
    public int downPosition = 0;
    /**
     * A negative value means no explicit limit, so getLimit falls back to itemCount.
     */
    public int limit = -1;
    public int markPosition = 0;
    public boolean touching = false;

    public ScrollState() {
    }

    public void moveBy(float x, float y, float offsetX, float offsetY) {
        // Pan is replaced with the latest per-move delta, not added up; the x and y arguments are
        // not used here.
        setPan(offsetX, offsetY / endRatio);
    }

    public boolean isNegative(int val) {
        return val < 0;
    }

    public boolean isAt(int statePos) {
        return position == statePos;
    }

    public void setPan(float panX, float panY) {
        this.panX = panX;
        this.panY = panY;
    }

    public final void moveTo(float x, float y) {
        // Deltas are measured from lastTouch, so touchDown must have set it before the first move.
        float xo = x - lastTouch.x;
        float yo = y - lastTouch.y;
        moveBy(x, y, xo, yo);

        // Updated after moveBy so that moveBy received the delta from the previous point.
        lastTouch.set(x, y);
    }

    public boolean isChanged() {
        return position != downPosition;
    }

    public int getLimit() {
        // With limit -1 and 8 items this returns 8.
        return limit < 0 ? itemCount : limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public float getStartRatio() {
        return startRatio;
    }

    public float getEndRatio() {
        return endRatio;
    }

    public float getProgress() {
        // Position 3 of 12 gives 0.25; zero items gives 0 instead of dividing by zero.
        return itemCount == 0 ? 0f : (position * 1f / itemCount);
    }

    public void touchDown(float x, float y) {
        touching = true;
        // Snapshot compared with position by isChanged at the end of the touch.
        downPosition = position;
        lastTouch.set(x, y);
    }

    public void touchUp() {
        touching = false;
    }

    public void markPress() {
        markPosition = position;
    }

    public boolean isPastMark() {
        return position >= markPosition;
    }

    public boolean isTouching() {
        return touching;
    }

    public final void setPosition(int position) {
        // The old value must be saved before overwriting, or the hook and the edge checks would
        // see equal positions.
        prevPosition = this.position;
        this.position = position;

        onPositionChanged(position, prevPosition);
    }

    public boolean isAfterStart() {
        return position > 0;
    }

    public boolean isAtStart() {
        return position == 0;
    }

    public boolean isBeyondLimit() {
        return position > getLimit();
    }

    public boolean isBeyondEnd() {
        // True only on the step that crosses the end: prev 9 to 10 with 10 items is true, but a
        // later step from 10 to 11 is false.
        return prevPosition < itemCount && position >= itemCount;
    }

    public boolean isAtEnd() {
        // Same crossing test as isBeyondEnd, against range instead of itemCount.
        return prevPosition < getRange() && position >= getRange();
    }

    public boolean isAtRangeEnd() {
        return position >= getRange();
    }

    public boolean isFirstHeld() {
        // True on the step that leaves position 0.
        return prevPosition == 0 && isAfterStart();
    }

    public boolean isPulling() {
        // True on the step that returns to 0 from any other position.
        return prevPosition != 0 && isAtStart();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;

        // Range follows the current startRatio, so a count change keeps the ratio and recomputes
        // range.
        updateRange();
    }

    public void setRange(int range) {
        // The ratio is derived from the range. Ten items and range 15 give 1.5. Zero items
        // yield an infinite or NaN ratio rather than an exception.
        this.startRatio = range * 1f / itemCount;
        this.range = range;
    }

    public void updateRange() {
        // The cast truncates: 7 items times 1.2 is 8.4, giving range 8.
        range = (int) (itemCount * startRatio);
    }

    public int getRange() {
        return range;
    }

    public void setStartRatio(float startRatio) {
        this.startRatio = startRatio;
        range = (int) (itemCount * startRatio);
    }

    public void setEndRatio(float endRatio) {
        this.endRatio = endRatio;
    }

    public int getPosition() {
        return position;
    }

    public int getPrevPosition() {
        return prevPosition;
    }

    public float getPanX() {
        return panX;
    }

    public float getPanY() {
        return panY;
    }

    /**
     * Empty hook for subclasses; setPosition calls it after both fields are updated.
     */
    public void onPositionChanged(int position, int prevPosition) {

    }

    /**
     * Copies only positions and itemCount; range, ratios, pan and touch fields stay as they were
     * and range is not recomputed.
     */
    public void copyFrom(ScrollState state) {
        position = state.position;
        prevPosition = state.prevPosition;
        itemCount = state.itemCount;
    }
}
