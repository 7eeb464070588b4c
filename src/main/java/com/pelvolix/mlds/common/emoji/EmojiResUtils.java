/*
 * Builds the catalogue of chat expressions, each pairing a drawable with a string resource id and
 * three resolved strings wrapped in an ExpressionBean. There are two variants of this catalogue:
 * one built from the _cn_text_3 strings and one from the _cn_text_2 strings. Each variant comes
 * both as a HashMap keyed by resolved text, for lookup, and as an ArrayList in fixed order, for
 * display. Every string passes through res, so nothing is resolved until a builder runs, and each
 * call creates new collections and beans. A static list of escaped regex patterns is filled once,
 * when the class initializes, and is shared by all callers.
 */
package com.pelvolix.mlds.common.emoji;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.live.bean.ExpressionBean;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天表情工具类
 */
public class EmojiResUtils {

	/**
	 * 获取国际化资源文件
	 */
	public static String res(int id) {
		// Every resolved string in the four builders comes through this single call. The lookups
		// therefore happen each time a builder runs, not when the class loads, and the result is
		// whatever ResourceUtils.getString returns at that moment.
		return ResourceUtils.getString(id);
	}

	/**
	 * Builds a fresh map on every call and keeps no copy, so repeated calls repeat every lookup:
	 * 36 entries with four res calls each is 144 lookups. Callers that need the map often should
	 * hold on to the returned instance.
	 */
	public static  Map<String,ExpressionBean> initMmojiResBeanMap(){
		// A HashMap does not keep insertion order, so iterating this map will not follow the order
		// written below. Code that shows expressions in a fixed order should use
		// initMmojiResBeanList instead.
		Map<String,ExpressionBean> map=new HashMap<String,ExpressionBean>();
		// The key comes from the _cn_text resource, but the bean is built from the _cn_text_3 id
		// and its resolved string. A bean taken from the list therefore cannot be found here by
		// its own text unless those two resources resolve to the same string. The constructor
		// arguments are, in order: the string id, the drawable id, the resolved string of that
		// same id, the resolved _name string and the resolved _cn string.
		map.put(res(R.string.brow_nh_cn_text),new ExpressionBean(R.string.brow_nh_cn_text_3, R.drawable.brow_nh, res(R.string.brow_nh_cn_text_3 ), res(R.string.brow_nh_name), res(R.string.brow_nh_cn)));
		map.put(res(R.string.brow_zj_cn_text),new ExpressionBean(R.string.brow_zj_cn_text_3, R.drawable.brow_zj, res(R.string.brow_zj_cn_text_3 ), res(R.string.brow_zj_name), res(R.string.brow_zj_cn)));
		map.put(res(R.string.brow_gx_cn_text),new ExpressionBean(R.string.brow_gx_cn_text_3, R.drawable.brow_gx, res(R.string.brow_gx_cn_text_3 ), res(R.string.brow_gx_name), res(R.string.brow_gx_cn)));
		map.put(res(R.string.brow_sx_cn_text),new ExpressionBean(R.string.brow_sx_cn_text_3, R.drawable.brow_sx,  res(R.string.brow_sx_cn_text_3 ),  res(R.string.brow_sx_name),  res(R.string.brow_sx_cn)));
		map.put(res(R.string.brow_tkl_cn_text),new ExpressionBean(R.string.brow_tkl_cn_text_3,R.drawable.brow_tkl,   res(R.string.brow_tkl_cn_text_3 ), res(R.string.brow_tkl_name),   res(R.string.brow_tkl_cn)));
		map.put(res(R.string.brow_tml_cn_text),new ExpressionBean(R.string.brow_tml_cn_text_3,R.drawable.brow_tml,   res(R.string.brow_tml_cn_text_3 ), res(R.string.brow_tml_name),   res(R.string.brow_tml_cn)));
		map.put(res(R.string.brow_zt_cn_text),new ExpressionBean(R.string.brow_zt_cn_text_3, R.drawable.brow_zt,   res(R.string.brow_zt_cn_text_3 ), res(R.string.brow_zt_name),   res(R.string.brow_zt_cn)));
		map.put(res(R.string.brow_fd_cn_text),new ExpressionBean(R.string.brow_fd_cn_text_3,R.drawable.brow_fd,   res(R.string.brow_fd_cn_text_3 ), res(R.string.brow_fd_name),   res(R.string.brow_fd_cn)));
		map.put(res(R.string.brow_gz_cn_text),new ExpressionBean(R.string.brow_gz_cn_text_3, R.drawable.brow_gz,   res(R.string.brow_gz_cn_text_3 ), res(R.string.brow_gz_name),   res(R.string.brow_gz_cn)));
		map.put(res(R.string.brow_fn_cn_text),new ExpressionBean(R.string.brow_fn_cn_text_3, R.drawable.brow_fn,   res(R.string.brow_fn_cn_text_3 ), res(R.string.brow_fn_name),   res(R.string.brow_fn_cn)));
		map.put(res(R.string.brow_zdsk_cn_text),new ExpressionBean(R.string.brow_zdsk_cn_text_3, R.drawable.brow_zdsk,   res(R.string.brow_zdsk_cn_text_3 ), res(R.string.brow_zdsk_name),   res(R.string.brow_zdsk_cn)));
		map.put(res(R.string.brow_wl_cn_text),new ExpressionBean(R.string.brow_wl_cn_text_3,R.drawable.brow_wl,   res(R.string.brow_wl_cn_text_3 ), res(R.string.brow_wl_name),   res(R.string.brow_wl_cn)));
		map.put(res(R.string.brow_lh_cn_text),new ExpressionBean(R.string.brow_lh_cn_text_3, R.drawable.brow_lh,   res(R.string.brow_lh_cn_text_3 ), res(R.string.brow_lh_name),   res(R.string.brow_lh_cn)));
		map.put(res(R.string.brow_bs_cn_text),new ExpressionBean(R.string.brow_bs_cn_text_3,R.drawable.brow_bs,   res(R.string.brow_bs_cn_text_3 ), res(R.string.brow_bs_name),   res(R.string.brow_bs_cn)));
		map.put(res(R.string.brow_yw_cn_text),new ExpressionBean(R.string.brow_yw_cn_text_3, R.drawable.brow_yw,   res(R.string.brow_yw_cn_text_3 ), res(R.string.brow_yw_name),   res(R.string.brow_yw_cn)));
		map.put(res(R.string.brow_dx_cn_text),new ExpressionBean(R.string.brow_dx_cn_text_3, R.drawable.brow_dx,   res(R.string.brow_dx_cn_text_3 ), res(R.string.brow_dx_name),   res(R.string.brow_dx_cn)));
		map.put(res(R.string.brow_xh_cn_text),new ExpressionBean(R.string.brow_xh_cn_text_3, R.drawable.brow_xh,   res(R.string.brow_xh_cn_text_3 ), res(R.string.brow_xh_name),   res(R.string.brow_xh_cn)));
		map.put(res(R.string.brow_lw_cn_text),new ExpressionBean(R.string.brow_lw_cn_text_3, R.drawable.brow_lw,   res(R.string.brow_lw_cn_text_3 ), res(R.string.brow_lw_name),   res(R.string.brow_lw_cn)));
		// From here on, the entries use the emotion_ resources instead of brow_ ones, in the same
		// five-argument pattern. Some suffixes, such as fd and gz, appear in both groups but with
		// different resource ids. If two keys resolve to equal strings, the later put replaces the
		// earlier value, and the map then holds fewer than 36 entries.
		map.put(res(R.string.emotion_bz_cn_text),new ExpressionBean(R.string.emotion_bz_cn_text_3, R.drawable.emotion_bz,   res(R.string.emotion_bz_cn_text_3 ), res(R.string.emotion_bz_name),   res(R.string.emotion_bz_cn)));
		map.put(res(R.string.emotion_fd_cn_text),new ExpressionBean(R.string.emotion_fd_cn_text_3, R.drawable.emotion_fd,   res(R.string.emotion_fd_cn_text_3 ), res(R.string.emotion_fd_name),   res(R.string.emotion_fd_cn)));
		map.put(res(R.string.emotion_gg_cn_text),new ExpressionBean(R.string.emotion_gg_cn_text_3, R.drawable.emotion_gg,   res(R.string.emotion_gg_cn_text_3 ), res(R.string.emotion_gg_name),   res(R.string.emotion_gg_cn)));
		map.put(res(R.string.emotion_gz_cn_text),new ExpressionBean(R.string.emotion_gz_cn_text_3, R.drawable.emotion_gz,   res(R.string.emotion_gz_cn_text_3 ), res(R.string.emotion_gz_name),   res(R.string.emotion_gz_cn)));
		map.put(res(R.string.emotion_hx_cn_text),new ExpressionBean(R.string.emotion_hx_cn_text_3, R.drawable.emotion_hx,   res(R.string.emotion_hx_cn_text_3 ), res(R.string.emotion_hx_name),   res(R.string.emotion_hx_cn)));
		map.put(res(R.string.emotion_jk_cn_text),new ExpressionBean(R.string.emotion_jk_cn_text_3, R.drawable.emotion_jk,   res(R.string.emotion_jk_cn_text_3 ), res(R.string.emotion_jk_name),   res(R.string.emotion_jk_cn)));
		map.put(res(R.string.emotion_jy_cn_text),new ExpressionBean(R.string.emotion_jy_cn_text_3, R.drawable.emotion_jy,   res(R.string.emotion_jy_cn_text_3 ), res(R.string.emotion_jy_name),   res(R.string.emotion_jy_cn)));
		map.put(res(R.string.emotion_kb_cn_text),new ExpressionBean(R.string.emotion_kb_cn_text_3, R.drawable.emotion_kb,   res(R.string.emotion_kb_cn_text_3 ), res(R.string.emotion_kb_name),   res(R.string.emotion_kb_cn)));
		map.put(res(R.string.emotion_kl_cn_text),new ExpressionBean(R.string.emotion_kl_cn_text_3, R.drawable.emotion_kl,   res(R.string.emotion_kl_cn_text_3 ), res(R.string.emotion_kl_name),   res(R.string.emotion_kl_cn)));
		map.put(res(R.string.emotion_ll_cn_text),new ExpressionBean(R.string.emotion_ll_cn_text_3, R.drawable.emotion_ll,   res(R.string.emotion_ll_cn_text_3 ), res(R.string.emotion_ll_name),   res(R.string.emotion_ll_cn)));
		map.put(res(R.string.emotion_qd_cn_text),new ExpressionBean(R.string.emotion_qd_cn_text_3, R.drawable.emotion_qd,   res(R.string.emotion_qd_cn_text_3 ), res(R.string.emotion_qd_name),   res(R.string.emotion_qd_cn)));
		map.put(res(R.string.emotion_qh_cn_text),new ExpressionBean(R.string.emotion_qh_cn_text_3, R.drawable.emotion_qh,   res(R.string.emotion_qh_cn_text_3 ), res(R.string.emotion_qh_name),   res(R.string.emotion_qh_cn)));
		map.put(res(R.string.emotion_qq_cn_text),new ExpressionBean(R.string.emotion_qq_cn_text_3, R.drawable.emotion_qq,   res(R.string.emotion_qq_cn_text_3 ), res(R.string.emotion_qq_name),   res(R.string.emotion_qq_cn)));
		map.put(res(R.string.emotion_rb_cn_text),new ExpressionBean(R.string.emotion_rb_cn_text_3, R.drawable.emotion_rb,   res(R.string.emotion_rb_cn_text_3 ), res(R.string.emotion_rb_name),   res(R.string.emotion_rb_cn)));
		map.put(res(R.string.emotion_se_cn_text),new ExpressionBean(R.string.emotion_se_cn_text_3, R.drawable.emotion_se,   res(R.string.emotion_se_cn_text_3 ), res(R.string.emotion_se_name),   res(R.string.emotion_se_cn)));
		map.put(res(R.string.emotion_tx_cn_text),new ExpressionBean(R.string.emotion_tx_cn_text_3, R.drawable.emotion_tx,   res(R.string.emotion_tx_cn_text_3 ), res(R.string.emotion_tx_name),   res(R.string.emotion_tx_cn)));
		map.put(res(R.string.emotion_xu_cn_text),new ExpressionBean(R.string.emotion_xu_cn_text_3, R.drawable.emotion_xu,   res(R.string.emotion_xu_cn_text_3 ), res(R.string.emotion_xu_name),   res(R.string.emotion_xu_cn)));
		// This is the final entry: the brow_ group has 18 entries and the emotion_ group has 18,
		// so 36 puts in all. A lookup for text that was never a key returns null, so callers must
		// check for null before using the bean.
		map.put(res(R.string.emotion_yun_cn_text),new ExpressionBean(R.string.emotion_yun_cn_text_3, R.drawable.emotion_yun,   res(R.string.emotion_yun_cn_text_3 ), res(R.string.emotion_yun_name),   res(R.string.emotion_yun_cn)));
		// The returned map is a plain mutable HashMap that this class keeps no reference to.
		// Changes a caller makes affect only that caller's copy, and the next call starts over.
		return map;
	}
	/**
	 * Holds the same 36 beans, with the same arguments and in the same order as
	 * initMmojiResBeanMap's puts, but as a list. Index order is therefore stable and can drive a
	 * grid or page of icons. The list keeps every entry even where map keys would collide. Each
	 * call builds new beans, so the list and map are never the same objects.
	 */
	public static  List<ExpressionBean> initMmojiResBeanList(){
		// An ArrayList keeps the order of the add calls below, which is what separates this
		// builder from the map version.
		List<ExpressionBean> list=new ArrayList<ExpressionBean>();
		// This matches the value stored under the brow_nh key in initMmojiResBeanMap. For example,
		// index 0 here corresponds to the first put there. Adding or reordering an entry in one
		// builder without the other breaks that position-by-position correspondence.
		list.add(new ExpressionBean(R.string.brow_nh_cn_text_3, R.drawable.brow_nh, res(R.string.brow_nh_cn_text_3 ), res(R.string.brow_nh_name), res(R.string.brow_nh_cn)));
		list.add(new ExpressionBean(R.string.brow_zj_cn_text_3, R.drawable.brow_zj, res(R.string.brow_zj_cn_text_3 ), res(R.string.brow_zj_name), res(R.string.brow_zj_cn)));
		list.add(new ExpressionBean(R.string.brow_gx_cn_text_3, R.drawable.brow_gx, res(R.string.brow_gx_cn_text_3 ), res(R.string.brow_gx_name), res(R.string.brow_gx_cn)));
		list.add(new ExpressionBean(R.string.brow_sx_cn_text_3, R.drawable.brow_sx,  res(R.string.brow_sx_cn_text_3 ),  res(R.string.brow_sx_name),  res(R.string.brow_sx_cn)));
		list.add(new ExpressionBean(R.string.brow_tkl_cn_text_3,R.drawable.brow_tkl,   res(R.string.brow_tkl_cn_text_3 ), res(R.string.brow_tkl_name),   res(R.string.brow_tkl_cn)));
		list.add(new ExpressionBean(R.string.brow_tml_cn_text_3,R.drawable.brow_tml,   res(R.string.brow_tml_cn_text_3 ), res(R.string.brow_tml_name),   res(R.string.brow_tml_cn)));
		list.add(new ExpressionBean(R.string.brow_zt_cn_text_3, R.drawable.brow_zt,   res(R.string.brow_zt_cn_text_3 ), res(R.string.brow_zt_name),   res(R.string.brow_zt_cn)));
		list.add(new ExpressionBean(R.string.brow_fd_cn_text_3,R.drawable.brow_fd,   res(R.string.brow_fd_cn_text_3 ), res(R.string.brow_fd_name),   res(R.string.brow_fd_cn)));
		list.add(new ExpressionBean(R.string.brow_gz_cn_text_3, R.drawable.brow_gz,   res(R.string.brow_gz_cn_text_3 ), res(R.string.brow_gz_name),   res(R.string.brow_gz_cn)));
		list.add(new ExpressionBean(R.string.brow_fn_cn_text_3, R.drawable.brow_fn,   res(R.string.brow_fn_cn_text_3 ), res(R.string.brow_fn_name),   res(R.string.brow_fn_cn)));
		list.add(new ExpressionBean(R.string.brow_zdsk_cn_text_3, R.drawable.brow_zdsk,   res(R.string.brow_zdsk_cn_text_3 ), res(R.string.brow_zdsk_name),   res(R.string.brow_zdsk_cn)));
		list.add(new ExpressionBean(R.string.brow_wl_cn_text_3,R.drawable.brow_wl,   res(R.string.brow_wl_cn_text_3 ), res(R.string.brow_wl_name),   res(R.string.brow_wl_cn)));
		list.add(new ExpressionBean(R.string.brow_lh_cn_text_3, R.drawable.brow_lh,   res(R.string.brow_lh_cn_text_3 ), res(R.string.brow_lh_name),   res(R.string.brow_lh_cn)));
		list.add(new ExpressionBean(R.string.brow_bs_cn_text_3,R.drawable.brow_bs,   res(R.string.brow_bs_cn_text_3 ), res(R.string.brow_bs_name),   res(R.string.brow_bs_cn)));
		list.add(new ExpressionBean(R.string.brow_yw_cn_text_3, R.drawable.brow_yw,   res(R.string.brow_yw_cn_text_3 ), res(R.string.brow_yw_name),   res(R.string.brow_yw_cn)));
		list.add(new ExpressionBean(R.string.brow_dx_cn_text_3, R.drawable.brow_dx,   res(R.string.brow_dx_cn_text_3 ), res(R.string.brow_dx_name),   res(R.string.brow_dx_cn)));
		list.add(new ExpressionBean(R.string.brow_xh_cn_text_3, R.drawable.brow_xh,   res(R.string.brow_xh_cn_text_3 ), res(R.string.brow_xh_name),   res(R.string.brow_xh_cn)));
		list.add(new ExpressionBean(R.string.brow_lw_cn_text_3, R.drawable.brow_lw,   res(R.string.brow_lw_cn_text_3 ), res(R.string.brow_lw_name),   res(R.string.brow_lw_cn)));
		// Index 18, the first emotion_ entry, follows the 18 brow_ entries at indices 0 to 17.
		// Code that splits the list by group can rely on this boundary only while both groups keep
		// their current sizes.
		list.add(new ExpressionBean(R.string.emotion_bz_cn_text_3, R.drawable.emotion_bz,   res(R.string.emotion_bz_cn_text_3 ), res(R.string.emotion_bz_name),   res(R.string.emotion_bz_cn)));
		list.add(new ExpressionBean(R.string.emotion_fd_cn_text_3, R.drawable.emotion_fd,   res(R.string.emotion_fd_cn_text_3 ), res(R.string.emotion_fd_name),   res(R.string.emotion_fd_cn)));
		list.add(new ExpressionBean(R.string.emotion_gg_cn_text_3, R.drawable.emotion_gg,   res(R.string.emotion_gg_cn_text_3 ), res(R.string.emotion_gg_name),   res(R.string.emotion_gg_cn)));
		list.add(new ExpressionBean(R.string.emotion_gz_cn_text_3, R.drawable.emotion_gz,   res(R.string.emotion_gz_cn_text_3 ), res(R.string.emotion_gz_name),   res(R.string.emotion_gz_cn)));
		list.add(new ExpressionBean(R.string.emotion_hx_cn_text_3, R.drawable.emotion_hx,   res(R.string.emotion_hx_cn_text_3 ), res(R.string.emotion_hx_name),   res(R.string.emotion_hx_cn)));
		list.add(new ExpressionBean(R.string.emotion_jk_cn_text_3, R.drawable.emotion_jk,   res(R.string.emotion_jk_cn_text_3 ), res(R.string.emotion_jk_name),   res(R.string.emotion_jk_cn)));
		list.add(new ExpressionBean(R.string.emotion_jy_cn_text_3, R.drawable.emotion_jy,   res(R.string.emotion_jy_cn_text_3 ), res(R.string.emotion_jy_name),   res(R.string.emotion_jy_cn)));
		list.add(new ExpressionBean(R.string.emotion_kb_cn_text_3, R.drawable.emotion_kb,   res(R.string.emotion_kb_cn_text_3 ), res(R.string.emotion_kb_name),   res(R.string.emotion_kb_cn)));
		list.add(new ExpressionBean(R.string.emotion_kl_cn_text_3, R.drawable.emotion_kl,   res(R.string.emotion_kl_cn_text_3 ), res(R.string.emotion_kl_name),   res(R.string.emotion_kl_cn)));
		list.add(new ExpressionBean(R.string.emotion_ll_cn_text_3, R.drawable.emotion_ll,   res(R.string.emotion_ll_cn_text_3 ), res(R.string.emotion_ll_name),   res(R.string.emotion_ll_cn)));
		list.add(new ExpressionBean(R.string.emotion_qd_cn_text_3, R.drawable.emotion_qd,   res(R.string.emotion_qd_cn_text_3 ), res(R.string.emotion_qd_name),   res(R.string.emotion_qd_cn)));
		list.add(new ExpressionBean(R.string.emotion_qh_cn_text_3, R.drawable.emotion_qh,   res(R.string.emotion_qh_cn_text_3 ), res(R.string.emotion_qh_name),   res(R.string.emotion_qh_cn)));
		list.add(new ExpressionBean(R.string.emotion_qq_cn_text_3, R.drawable.emotion_qq,   res(R.string.emotion_qq_cn_text_3 ), res(R.string.emotion_qq_name),   res(R.string.emotion_qq_cn)));
		list.add(new ExpressionBean(R.string.emotion_rb_cn_text_3, R.drawable.emotion_rb,   res(R.string.emotion_rb_cn_text_3 ), res(R.string.emotion_rb_name),   res(R.string.emotion_rb_cn)));
		list.add(new ExpressionBean(R.string.emotion_se_cn_text_3, R.drawable.emotion_se,   res(R.string.emotion_se_cn_text_3 ), res(R.string.emotion_se_name),   res(R.string.emotion_se_cn)));
		list.add(new ExpressionBean(R.string.emotion_tx_cn_text_3, R.drawable.emotion_tx,   res(R.string.emotion_tx_cn_text_3 ), res(R.string.emotion_tx_name),   res(R.string.emotion_tx_cn)));
		list.add(new ExpressionBean(R.string.emotion_xu_cn_text_3, R.drawable.emotion_xu,   res(R.string.emotion_xu_cn_text_3 ), res(R.string.emotion_xu_name),   res(R.string.emotion_xu_cn)));
		// Index 35 is the last entry, giving a list size of 36 for every call.
		list.add(new ExpressionBean(R.string.emotion_yun_cn_text_3, R.drawable.emotion_yun,   res(R.string.emotion_yun_cn_text_3 ), res(R.string.emotion_yun_name),   res(R.string.emotion_yun_cn)));
		// As with the map builder, the caller gets a new mutable list of new beans. Nothing is
		// cached, so each call costs 108 resource lookups: three per entry times 36.
		return list;
	}
	/**
	 * Same layout as initMmojiResBeanMap, but built from the _cn_text_2 resources. Here the key
	 * and the bean's text argument use the same id, so a bean's own resolved text finds that bean
	 * in the map. Unlike the first map, this one supports round-trip lookup.
	 */
	public static  Map<String,ExpressionBean> initMmojiResBeanMap2(){
		// A new HashMap is built on every call, with no ordering guarantee. The list builder below
		// gives the matching ordered view.
		Map<String,ExpressionBean> map=new HashMap<String,ExpressionBean>();
		// The key, the bean's string id and the bean's third argument all come from
		// brow_nh_cn_text_2. The drawable, _name and _cn arguments are the same ones the first map
		// uses for this expression. So the two variants differ only in which text string
		// identifies the expression.
		map.put(res(R.string.brow_nh_cn_text_2),new ExpressionBean(R.string.brow_nh_cn_text_2, R.drawable.brow_nh, res(R.string.brow_nh_cn_text_2 ), res(R.string.brow_nh_name), res(R.string.brow_nh_cn)));
		map.put(res(R.string.brow_zj_cn_text_2),new ExpressionBean(R.string.brow_zj_cn_text_2, R.drawable.brow_zj, res(R.string.brow_zj_cn_text_2 ), res(R.string.brow_zj_name), res(R.string.brow_zj_cn)));
		map.put(res(R.string.brow_gx_cn_text_2),new ExpressionBean(R.string.brow_gx_cn_text_2, R.drawable.brow_gx, res(R.string.brow_gx_cn_text_2 ), res(R.string.brow_gx_name), res(R.string.brow_gx_cn)));
		map.put(res(R.string.brow_sx_cn_text_2),new ExpressionBean(R.string.brow_sx_cn_text_2, R.drawable.brow_sx,  res(R.string.brow_sx_cn_text_2 ),  res(R.string.brow_sx_name),  res(R.string.brow_sx_cn)));
		map.put(res(R.string.brow_tkl_cn_text_2),new ExpressionBean(R.string.brow_tkl_cn_text_2,R.drawable.brow_tkl,   res(R.string.brow_tkl_cn_text_2 ), res(R.string.brow_tkl_name),   res(R.string.brow_tkl_cn)));
		map.put(res(R.string.brow_tml_cn_text_2),new ExpressionBean(R.string.brow_tml_cn_text_2,R.drawable.brow_tml,   res(R.string.brow_tml_cn_text_2 ), res(R.string.brow_tml_name),   res(R.string.brow_tml_cn)));
		map.put(res(R.string.brow_zt_cn_text_2),new ExpressionBean(R.string.brow_zt_cn_text_2, R.drawable.brow_zt,   res(R.string.brow_zt_cn_text_2 ), res(R.string.brow_zt_name),   res(R.string.brow_zt_cn)));
		map.put(res(R.string.brow_fd_cn_text_2),new ExpressionBean(R.string.brow_fd_cn_text_2,R.drawable.brow_fd,   res(R.string.brow_fd_cn_text_2 ), res(R.string.brow_fd_name),   res(R.string.brow_fd_cn)));
		map.put(res(R.string.brow_gz_cn_text_2),new ExpressionBean(R.string.brow_gz_cn_text_2, R.drawable.brow_gz,   res(R.string.brow_gz_cn_text_2 ), res(R.string.brow_gz_name),   res(R.string.brow_gz_cn)));
		map.put(res(R.string.brow_fn_cn_text_2),new ExpressionBean(R.string.brow_fn_cn_text_2, R.drawable.brow_fn,   res(R.string.brow_fn_cn_text_2 ), res(R.string.brow_fn_name),   res(R.string.brow_fn_cn)));
		map.put(res(R.string.brow_zdsk_cn_text_2),new ExpressionBean(R.string.brow_zdsk_cn_text_2, R.drawable.brow_zdsk,   res(R.string.brow_zdsk_cn_text_2 ), res(R.string.brow_zdsk_name),   res(R.string.brow_zdsk_cn)));
		map.put(res(R.string.brow_wl_cn_text_2),new ExpressionBean(R.string.brow_wl_cn_text_2,R.drawable.brow_wl,   res(R.string.brow_wl_cn_text_2 ), res(R.string.brow_wl_name),   res(R.string.brow_wl_cn)));
		map.put(res(R.string.brow_lh_cn_text_2),new ExpressionBean(R.string.brow_lh_cn_text_2, R.drawable.brow_lh,   res(R.string.brow_lh_cn_text_2 ), res(R.string.brow_lh_name),   res(R.string.brow_lh_cn)));
		map.put(res(R.string.brow_bs_cn_text_2),new ExpressionBean(R.string.brow_bs_cn_text_2,R.drawable.brow_bs,   res(R.string.brow_bs_cn_text_2 ), res(R.string.brow_bs_name),   res(R.string.brow_bs_cn)));
		map.put(res(R.string.brow_yw_cn_text_2),new ExpressionBean(R.string.brow_yw_cn_text_2, R.drawable.brow_yw,   res(R.string.brow_yw_cn_text_2 ), res(R.string.brow_yw_name),   res(R.string.brow_yw_cn)));
		map.put(res(R.string.brow_dx_cn_text_2),new ExpressionBean(R.string.brow_dx_cn_text_2, R.drawable.brow_dx,   res(R.string.brow_dx_cn_text_2 ), res(R.string.brow_dx_name),   res(R.string.brow_dx_cn)));
		map.put(res(R.string.brow_xh_cn_text_2),new ExpressionBean(R.string.brow_xh_cn_text_2, R.drawable.brow_xh,   res(R.string.brow_xh_cn_text_2 ), res(R.string.brow_xh_name),   res(R.string.brow_xh_cn)));
		map.put(res(R.string.brow_lw_cn_text_2),new ExpressionBean(R.string.brow_lw_cn_text_2, R.drawable.brow_lw,   res(R.string.brow_lw_cn_text_2 ), res(R.string.brow_lw_name),   res(R.string.brow_lw_cn)));
		// The emotion_ group starts here, in the same order as in the other three builders. As in
		// the first map, equal resolved keys would make a later put overwrite an earlier one.
		map.put(res(R.string.emotion_bz_cn_text_2),new ExpressionBean(R.string.emotion_bz_cn_text_2, R.drawable.emotion_bz,   res(R.string.emotion_bz_cn_text_2 ), res(R.string.emotion_bz_name),   res(R.string.emotion_bz_cn)));
		map.put(res(R.string.emotion_fd_cn_text_2),new ExpressionBean(R.string.emotion_fd_cn_text_2, R.drawable.emotion_fd,   res(R.string.emotion_fd_cn_text_2 ), res(R.string.emotion_fd_name),   res(R.string.emotion_fd_cn)));
		map.put(res(R.string.emotion_gg_cn_text_2),new ExpressionBean(R.string.emotion_gg_cn_text_2, R.drawable.emotion_gg,   res(R.string.emotion_gg_cn_text_2 ), res(R.string.emotion_gg_name),   res(R.string.emotion_gg_cn)));
		map.put(res(R.string.emotion_gz_cn_text_2),new ExpressionBean(R.string.emotion_gz_cn_text_2, R.drawable.emotion_gz,   res(R.string.emotion_gz_cn_text_2 ), res(R.string.emotion_gz_name),   res(R.string.emotion_gz_cn)));
		map.put(res(R.string.emotion_hx_cn_text_2),new ExpressionBean(R.string.emotion_hx_cn_text_2, R.drawable.emotion_hx,   res(R.string.emotion_hx_cn_text_2 ), res(R.string.emotion_hx_name),   res(R.string.emotion_hx_cn)));
		map.put(res(R.string.emotion_jk_cn_text_2),new ExpressionBean(R.string.emotion_jk_cn_text_2, R.drawable.emotion_jk,   res(R.string.emotion_jk_cn_text_2 ), res(R.string.emotion_jk_name),   res(R.string.emotion_jk_cn)));
		map.put(res(R.string.emotion_jy_cn_text_2),new ExpressionBean(R.string.emotion_jy_cn_text_2, R.drawable.emotion_jy,   res(R.string.emotion_jy_cn_text_2 ), res(R.string.emotion_jy_name),   res(R.string.emotion_jy_cn)));
		map.put(res(R.string.emotion_kb_cn_text_2),new ExpressionBean(R.string.emotion_kb_cn_text_2, R.drawable.emotion_kb,   res(R.string.emotion_kb_cn_text_2 ), res(R.string.emotion_kb_name),   res(R.string.emotion_kb_cn)));
		map.put(res(R.string.emotion_kl_cn_text_2),new ExpressionBean(R.string.emotion_kl_cn_text_2, R.drawable.emotion_kl,   res(R.string.emotion_kl_cn_text_2 ), res(R.string.emotion_kl_name),   res(R.string.emotion_kl_cn)));
		map.put(res(R.string.emotion_ll_cn_text_2),new ExpressionBean(R.string.emotion_ll_cn_text_2, R.drawable.emotion_ll,   res(R.string.emotion_ll_cn_text_2 ), res(R.string.emotion_ll_name),   res(R.string.emotion_ll_cn)));
		map.put(res(R.string.emotion_qd_cn_text_2),new ExpressionBean(R.string.emotion_qd_cn_text_2, R.drawable.emotion_qd,   res(R.string.emotion_qd_cn_text_2 ), res(R.string.emotion_qd_name),   res(R.string.emotion_qd_cn)));
		map.put(res(R.string.emotion_qh_cn_text_2),new ExpressionBean(R.string.emotion_qh_cn_text_2, R.drawable.emotion_qh,   res(R.string.emotion_qh_cn_text_2 ), res(R.string.emotion_qh_name),   res(R.string.emotion_qh_cn)));
		map.put(res(R.string.emotion_qq_cn_text_2),new ExpressionBean(R.string.emotion_qq_cn_text_2, R.drawable.emotion_qq,   res(R.string.emotion_qq_cn_text_2 ), res(R.string.emotion_qq_name),   res(R.string.emotion_qq_cn)));
		map.put(res(R.string.emotion_rb_cn_text_2),new ExpressionBean(R.string.emotion_rb_cn_text_2, R.drawable.emotion_rb,   res(R.string.emotion_rb_cn_text_2 ), res(R.string.emotion_rb_name),   res(R.string.emotion_rb_cn)));
		map.put(res(R.string.emotion_se_cn_text_2),new ExpressionBean(R.string.emotion_se_cn_text_2, R.drawable.emotion_se,   res(R.string.emotion_se_cn_text_2 ), res(R.string.emotion_se_name),   res(R.string.emotion_se_cn)));
		map.put(res(R.string.emotion_tx_cn_text_2),new ExpressionBean(R.string.emotion_tx_cn_text_2, R.drawable.emotion_tx,   res(R.string.emotion_tx_cn_text_2 ), res(R.string.emotion_tx_name),   res(R.string.emotion_tx_cn)));
		map.put(res(R.string.emotion_xu_cn_text_2),new ExpressionBean(R.string.emotion_xu_cn_text_2, R.drawable.emotion_xu,   res(R.string.emotion_xu_cn_text_2 ), res(R.string.emotion_xu_name),   res(R.string.emotion_xu_cn)));
		// Last of the 36 puts; the map size is 36 unless some keys resolved to equal strings.
		map.put(res(R.string.emotion_yun_cn_text_2),new ExpressionBean(R.string.emotion_yun_cn_text_2, R.drawable.emotion_yun,   res(R.string.emotion_yun_cn_text_2 ), res(R.string.emotion_yun_name),   res(R.string.emotion_yun_cn)));
		// Returned to the caller, who owns it. No state is kept in this class between calls.
		return map;
	}
	/**
	 * Ordered counterpart of initMmojiResBeanMap2, with the same 36 beans in the same order.
	 * Because each bean's text is also its key in that map, a caller can take any element from
	 * this list and find it again in the map by that text.
	 */
	public static  List<ExpressionBean> initMmojiResBeanList2(){
		List<ExpressionBean> list=new ArrayList<ExpressionBean>();
		// Index 0, built from the brow_nh _cn_text_2 resource, in the same position as the first
		// entry of initMmojiResBeanList. A given index therefore names the same expression and
		// drawable in both lists.
		list.add(new ExpressionBean(R.string.brow_nh_cn_text_2, R.drawable.brow_nh, res(R.string.brow_nh_cn_text_2 ), res(R.string.brow_nh_name), res(R.string.brow_nh_cn)));
		list.add(new ExpressionBean(R.string.brow_zj_cn_text_2, R.drawable.brow_zj, res(R.string.brow_zj_cn_text_2 ), res(R.string.brow_zj_name), res(R.string.brow_zj_cn)));
		list.add(new ExpressionBean(R.string.brow_gx_cn_text_2, R.drawable.brow_gx, res(R.string.brow_gx_cn_text_2 ), res(R.string.brow_gx_name), res(R.string.brow_gx_cn)));
		list.add(new ExpressionBean(R.string.brow_sx_cn_text_2, R.drawable.brow_sx,  res(R.string.brow_sx_cn_text_2 ),  res(R.string.brow_sx_name),  res(R.string.brow_sx_cn)));
		list.add(new ExpressionBean(R.string.brow_tkl_cn_text_2,R.drawable.brow_tkl,   res(R.string.brow_tkl_cn_text_2 ), res(R.string.brow_tkl_name),   res(R.string.brow_tkl_cn)));
		list.add(new ExpressionBean(R.string.brow_tml_cn_text_2,R.drawable.brow_tml,   res(R.string.brow_tml_cn_text_2 ), res(R.string.brow_tml_name),   res(R.string.brow_tml_cn)));
		list.add(new ExpressionBean(R.string.brow_zt_cn_text_2, R.drawable.brow_zt,   res(R.string.brow_zt_cn_text_2 ), res(R.string.brow_zt_name),   res(R.string.brow_zt_cn)));
		list.add(new ExpressionBean(R.string.brow_fd_cn_text_2,R.drawable.brow_fd,   res(R.string.brow_fd_cn_text_2 ), res(R.string.brow_fd_name),   res(R.string.brow_fd_cn)));
		list.add(new ExpressionBean(R.string.brow_gz_cn_text_2, R.drawable.brow_gz,   res(R.string.brow_gz_cn_text_2 ), res(R.string.brow_gz_name),   res(R.string.brow_gz_cn)));
		list.add(new ExpressionBean(R.string.brow_fn_cn_text_2, R.drawable.brow_fn,   res(R.string.brow_fn_cn_text_2 ), res(R.string.brow_fn_name),   res(R.string.brow_fn_cn)));
		list.add(new ExpressionBean(R.string.brow_zdsk_cn_text_2, R.drawable.brow_zdsk,   res(R.string.brow_zdsk_cn_text_2 ), res(R.string.brow_zdsk_name),   res(R.string.brow_zdsk_cn)));
		list.add(new ExpressionBean(R.string.brow_wl_cn_text_2,R.drawable.brow_wl,   res(R.string.brow_wl_cn_text_2 ), res(R.string.brow_wl_name),   res(R.string.brow_wl_cn)));
		list.add(new ExpressionBean(R.string.brow_lh_cn_text_2, R.drawable.brow_lh,   res(R.string.brow_lh_cn_text_2 ), res(R.string.brow_lh_name),   res(R.string.brow_lh_cn)));
		list.add(new ExpressionBean(R.string.brow_bs_cn_text_2,R.drawable.brow_bs,   res(R.string.brow_bs_cn_text_2 ), res(R.string.brow_bs_name),   res(R.string.brow_bs_cn)));
		list.add(new ExpressionBean(R.string.brow_yw_cn_text_2, R.drawable.brow_yw,   res(R.string.brow_yw_cn_text_2 ), res(R.string.brow_yw_name),   res(R.string.brow_yw_cn)));
		list.add(new ExpressionBean(R.string.brow_dx_cn_text_2, R.drawable.brow_dx,   res(R.string.brow_dx_cn_text_2 ), res(R.string.brow_dx_name),   res(R.string.brow_dx_cn)));
		list.add(new ExpressionBean(R.string.brow_xh_cn_text_2, R.drawable.brow_xh,   res(R.string.brow_xh_cn_text_2 ), res(R.string.brow_xh_name),   res(R.string.brow_xh_cn)));
		list.add(new ExpressionBean(R.string.brow_lw_cn_text_2, R.drawable.brow_lw,   res(R.string.brow_lw_cn_text_2 ), res(R.string.brow_lw_name),   res(R.string.brow_lw_cn)));
		// Index 18 again begins the emotion_ group, matching the boundary in initMmojiResBeanList.
		list.add(new ExpressionBean(R.string.emotion_bz_cn_text_2, R.drawable.emotion_bz,   res(R.string.emotion_bz_cn_text_2 ), res(R.string.emotion_bz_name),   res(R.string.emotion_bz_cn)));
		list.add(new ExpressionBean(R.string.emotion_fd_cn_text_2, R.drawable.emotion_fd,   res(R.string.emotion_fd_cn_text_2 ), res(R.string.emotion_fd_name),   res(R.string.emotion_fd_cn)));
		list.add(new ExpressionBean(R.string.emotion_gg_cn_text_2, R.drawable.emotion_gg,   res(R.string.emotion_gg_cn_text_2 ), res(R.string.emotion_gg_name),   res(R.string.emotion_gg_cn)));
		list.add(new ExpressionBean(R.string.emotion_gz_cn_text_2, R.drawable.emotion_gz,   res(R.string.emotion_gz_cn_text_2 ), res(R.string.emotion_gz_name),   res(R.string.emotion_gz_cn)));
		list.add(new ExpressionBean(R.string.emotion_hx_cn_text_2, R.drawable.emotion_hx,   res(R.string.emotion_hx_cn_text_2 ), res(R.string.emotion_hx_name),   res(R.string.emotion_hx_cn)));
		list.add(new ExpressionBean(R.string.emotion_jk_cn_text_2, R.drawable.emotion_jk,   res(R.string.emotion_jk_cn_text_2 ), res(R.string.emotion_jk_name),   res(R.string.emotion_jk_cn)));
		list.add(new ExpressionBean(R.string.emotion_jy_cn_text_2, R.drawable.emotion_jy,   res(R.string.emotion_jy_cn_text_2 ), res(R.string.emotion_jy_name),   res(R.string.emotion_jy_cn)));
		list.add(new ExpressionBean(R.string.emotion_kb_cn_text_2, R.drawable.emotion_kb,   res(R.string.emotion_kb_cn_text_2 ), res(R.string.emotion_kb_name),   res(R.string.emotion_kb_cn)));
		list.add(new ExpressionBean(R.string.emotion_kl_cn_text_2, R.drawable.emotion_kl,   res(R.string.emotion_kl_cn_text_2 ), res(R.string.emotion_kl_name),   res(R.string.emotion_kl_cn)));
		list.add(new ExpressionBean(R.string.emotion_ll_cn_text_2, R.drawable.emotion_ll,   res(R.string.emotion_ll_cn_text_2 ), res(R.string.emotion_ll_name),   res(R.string.emotion_ll_cn)));
		list.add(new ExpressionBean(R.string.emotion_qd_cn_text_2, R.drawable.emotion_qd,   res(R.string.emotion_qd_cn_text_2 ), res(R.string.emotion_qd_name),   res(R.string.emotion_qd_cn)));
		list.add(new ExpressionBean(R.string.emotion_qh_cn_text_2, R.drawable.emotion_qh,   res(R.string.emotion_qh_cn_text_2 ), res(R.string.emotion_qh_name),   res(R.string.emotion_qh_cn)));
		list.add(new ExpressionBean(R.string.emotion_qq_cn_text_2, R.drawable.emotion_qq,   res(R.string.emotion_qq_cn_text_2 ), res(R.string.emotion_qq_name),   res(R.string.emotion_qq_cn)));
		list.add(new ExpressionBean(R.string.emotion_rb_cn_text_2, R.drawable.emotion_rb,   res(R.string.emotion_rb_cn_text_2 ), res(R.string.emotion_rb_name),   res(R.string.emotion_rb_cn)));
		list.add(new ExpressionBean(R.string.emotion_se_cn_text_2, R.drawable.emotion_se,   res(R.string.emotion_se_cn_text_2 ), res(R.string.emotion_se_name),   res(R.string.emotion_se_cn)));
		list.add(new ExpressionBean(R.string.emotion_tx_cn_text_2, R.drawable.emotion_tx,   res(R.string.emotion_tx_cn_text_2 ), res(R.string.emotion_tx_name),   res(R.string.emotion_tx_cn)));
		list.add(new ExpressionBean(R.string.emotion_xu_cn_text_2, R.drawable.emotion_xu,   res(R.string.emotion_xu_cn_text_2 ), res(R.string.emotion_xu_name),   res(R.string.emotion_xu_cn)));
		list.add(new ExpressionBean(R.string.emotion_yun_cn_text_2, R.drawable.emotion_yun,   res(R.string.emotion_yun_cn_text_2 ), res(R.string.emotion_yun_name),   res(R.string.emotion_yun_cn)));
		// Returns a new list of 36 new beans. Callers comparing beans across calls get distinct
		// objects each time, so any comparison relies on whatever equality ExpressionBean defines.
		return list;
	}
	
	//定义正则表达式
	public static List<String> key=new ArrayList<String>();
	static{
		// The static block runs once, when the class is initialized, so key is filled before any
		// code can read it. The list is public and not final, so every caller shares one instance
		// and any change made through it is visible everywhere. Each entry is a regex: in Java
		// source, the doubled backslash becomes a single backslash in the string. That backslash
		// escapes the square bracket in the pattern.
		key.add("\\[你好\\]");
		key.add("\\[再见\\]");
		key.add("\\[高兴\\]");
		key.add("\\[伤心\\]");
		key.add("\\[太快了\\]");
		key.add("\\[太慢了\\]");
		key.add("\\[赞同\\]");
		key.add("\\[反对\\]");
		// The escaping matters for correctness. The pattern \[鼓掌\] matches the four characters
		// "[鼓掌]" exactly. Without the backslashes, "[鼓掌]" would be a character class matching a
		// single character, either 鼓 or 掌, anywhere in the text.
		key.add("\\[鼓掌\\]");
		key.add("\\[愤怒\\]");
		key.add("\\[值得思考\\]");
		key.add("\\[无聊\\]");
		key.add("\\[流汗\\]");
		key.add("\\[鄙视\\]");
		key.add("\\[疑问\\]");
		// Entries are added in this fixed order, so any code that tries the patterns one by one
		// sees them in this sequence.
		key.add("\\[凋谢\\]");
		key.add("\\[鲜花\\]");
		key.add("\\[礼物\\]");
		key.add("\\[闭嘴\\]");
		key.add("\\[奋斗\\]");
		key.add("\\[尴尬\\]");
		key.add("\\[鼓掌\\]");
		key.add("\\[害羞\\]");
		key.add("\\[惊恐\\]");
		key.add("\\[惊讶\\]");
		key.add("\\[抠鼻\\]");
		key.add("\\[可怜\\]");
		key.add("\\[强悍\\]");
		key.add("\\[亲亲\\]");
		key.add("\\[弱爆\\]");
		// For a one-character word, the escaping matters most. The pattern \[色\] matches only the
		// three characters "[色]". Unescaped, "[色]" would match every lone 色 in a message,
		// including one inside an ordinary word.
		key.add("\\[色\\]");
		key.add("\\[偷笑\\]");
		key.add("\\[嘘\\]");
		// This is the last of the 34 add calls, so key.size() is 34 once initialization finishes.
		key.add("\\[晕\\]");
	}
}
