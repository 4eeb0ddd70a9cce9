package com.brivetec.yyfenqi.bean.event;

/**
 * Common part of the event-page templates (the *TemplatesBean classes).
 * type picks the row kind; renderOrder is the template's position on the page, read by
 * util.RenderOrderComparator through getRenderOrder().
 */
public class EventBaseBean {
    private int type;
    private int renderOrder;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRenderOrder() {
        return renderOrder;
    }

    public void setRenderOrder(int renderOrder) {
        this.renderOrder = renderOrder;
    }
}
