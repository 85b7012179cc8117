/*
 * Callback contract for GrowingIO tracking: one method receives event builders, the other
 * GrowingIO's formatted GEvent objects.
 */
package app.event;

import com.growingio.android.sdk.track.events.base.BaseEvent;
import com.growingio.android.sdk.track.middleware.GEvent;

public interface EventListener {
    /**
     * 处理事件抽象方法，实现此方法可以对事件进行操作
     *
     * @param event 事件实例
     */
    void onBaseEvent(BaseEvent.BaseBuilder<?> event);

    /**
     * 此方法用来处理GrowingIO格式化事件
     */
    void onGEvent(GEvent event);
}
