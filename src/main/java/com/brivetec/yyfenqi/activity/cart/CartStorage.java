/*
 * Persists the shopping cart as one JSON list under a fixed key through PageContentDao. Each
 * operation loads the whole list, changes it in memory and writes all of it back. Items are
 * matched by getId, so items and their ids must be non-null. Every call opens a new PageContentDao
 * on the application instance.
 */
package com.brivetec.yyfenqi.activity.cart;

import com.renbera.util.JsonUtils;
import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.base.BaseApplication;
import com.brivetec.yyfenqi.bean.shoppingcartbean.ShoppingCartDataBen.SciDtoListEntity;
import com.brivetec.yyfenqi.dao.PageContentDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车本地存储
 */
public class CartStorage {
	/**
	 * Storage key shared by every read and write; changing it leaves carts saved under the old key
	 * unreachable.
	 */
	private static final String CART_TAG = "TAG_1_BIAOJILIST";

	public static List<SciDtoListEntity> loadCart() {
		PageContentDao storage = new PageContentDao(BaseApplication.getInstance());
		List<SciDtoListEntity> cartItem = storage.getList(CART_TAG,SciDtoListEntity.class);
		// When getList returns null, an empty list is returned instead, so callers can iterate
		// without a null check.
		if (cartItem == null) {
			cartItem = new ArrayList<SciDtoListEntity>();
		}
		return cartItem;
	}

	public static void saveCart(List<SciDtoListEntity> items) {
		PageContentDao storage = new PageContentDao(BaseApplication.getInstance());
		storage.putValue(CART_TAG, JsonUtils.toJson(items));
	}
	/**更新购物车item数据源
	 */
	public static void updateCartItem(SciDtoListEntity item){
		String id = item.getId();
		List<SciDtoListEntity> cart = loadCart();
		for (int i = 0; i < cart.size(); i++) {
			if (id.equals(cart.get(i).getId())) {
				cart.set(i, item);
				// Only the first entry with the same id is replaced, and nothing is saved when no
				// entry matches.
				saveCart(cart);
				break;
			}
		}
	}

	/**
	 * 加入购物车
	 */
	public static void addToCart(SciDtoListEntity item){
		if (item != null) {
			if (containsItem(item)) {
				List<SciDtoListEntity> cart = loadCart();
				for (SciDtoListEntity i : cart) {
					if (i.getId().equals(item.getId())) {
						// Adding an item already in the cart merges quantities instead of adding a
						// second row: amount 2 in the cart plus amount 3 added gives one entry
						// with amount 5.
						i.setAmount(i.getAmount()+item.getAmount());
						saveCart(cart);
						break;
					}
				}
			} else {
				List<SciDtoListEntity> cart = loadCart();
				cart.add(item);
				saveCart(cart);
			}
		}
	}
	/**判断购物是否存包含此商品
	 */
	public static boolean containsItem(SciDtoListEntity newItem){
		List<SciDtoListEntity> cart = loadCart();
		if (!ListUtils.isEmpty(cart)) {
			for (SciDtoListEntity item : cart) {
				if (item.getId().equals(newItem.getId())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 移除商品
	 */
	public static void removeFromCart(SciDtoListEntity item){
		if (item != null) {
			List<SciDtoListEntity> cart = loadCart();
			SciDtoListEntity res = null;
			if (!ListUtils.isEmpty(cart)) {
				for (SciDtoListEntity i : cart) {
					if (i.getId().equals(item.getId())) {
						// Keeps the last match, so only one entry is removed even if the list
						// holds the id more than once.
						res = i;
					}
				}
				if (res != null) {
					cart.remove(res);
					saveCart(cart);
				}
			}
		}
	}

	/**
	 * 清除所有商品
	 */
	public static void clearCart(){
		// Writes an empty list under the same key instead of removing the key.
		List<SciDtoListEntity> cart = new ArrayList<SciDtoListEntity>();
		saveCart(cart);
	}
}
