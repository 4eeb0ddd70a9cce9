package com.brivetec.yyfenqi.bean.home;

//更新tab购物车红点的event
public class MainTabShoppingNumEvent  {

}
