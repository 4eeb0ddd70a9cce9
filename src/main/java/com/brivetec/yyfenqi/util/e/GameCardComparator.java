package com.brivetec.yyfenqi.util.e;

import com.brivetec.yyfenqi.bean.gamerecharge.GameCardSearchBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders games for the lettered side-bar list: by their letter key (gameKey) A-Z with "#" (and
 * missing keys) last, then by name in Chinese (pinyin) order.
 */
public class GameCardComparator implements Comparator<GameCardSearchBean> {

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(GameCardSearchBean a, GameCardSearchBean b) {
        String keyA = keyOf(a);
        String keyB = keyOf(b);
        if (!keyA.equals(keyB)) {
            if (keyA.equals("#")) {
                return 1;
            }
            if (keyB.equals("#")) {
                return -1;
            }
            return keyA.compareTo(keyB);
        }
        return collator.compare(a.getGameName() == null ? "" : a.getGameName(),
                b.getGameName() == null ? "" : b.getGameName());
    }

    private static String keyOf(GameCardSearchBean bean) {
        String key = bean.getGameKey();
        return key == null || key.isEmpty() ? "#" : key.toUpperCase(Locale.US);
    }
}
