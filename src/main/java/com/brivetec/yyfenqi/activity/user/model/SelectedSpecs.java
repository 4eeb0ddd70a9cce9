package com.brivetec.yyfenqi.activity.user.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The attribute values chosen on the product page, one per attribute row (index = row position).
 */
public class SelectedSpecs {

    public static List<String> selected = new ArrayList<>();
}
