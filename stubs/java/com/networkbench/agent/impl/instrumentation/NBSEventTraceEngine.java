package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Stand-in for the networkbench APM agent, which no registry serves here: the event trace hooks
 * that wrap click, item-click and page-selected handlers. No trace is recorded, so every hook
 * does nothing.
 */
public class NBSEventTraceEngine {

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }
}
