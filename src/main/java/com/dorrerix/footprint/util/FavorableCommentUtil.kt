/*
 * On each call, decides whether to ask for a store rating, keeping a count, a shown flag and a
 * time in BaseValue. Calls are counted until the count reaches 3. The next call sets the flag,
 * records the time and shows a dialog whose right button opens the market page. After that, calls
 * do nothing until a reset, which happens when the stored time's year differs from now and its
 * month or day also differs.
 */
package com.dorrerix.footprint.util

import android.content.Context
import com.dorrerix.base.BaseValue
import com.dorrerix.footprint.view.dialog.CommonDialog
import com.dorrerix.sdk.common.utils.jumpToMarket
import java.util.Calendar

object FavorableCommentUtil {

    private const val FAVORABLE_COMMENT_COUNT = "favorable_comment_count"
    private const val IS_POPUP_FAVORABLE_COMMENT = "is_popup_favorable_comment"
    private const val FAVORABLE_COMMENT_POPUP_TIME = "favorable_comment_popup_time"

    fun showFavorableCommentDialog(context: Context) {
        val favorableCommentCount: Int = BaseValue.get(FAVORABLE_COMMENT_COUNT, 0)
        val isPopupFavorableComment: Boolean = BaseValue.get(IS_POPUP_FAVORABLE_COMMENT, false)
        val favorableCommentPopupTime =
            BaseValue.get(FAVORABLE_COMMENT_POPUP_TIME, Calendar.getInstance().time.time)
        val year: Int = year(favorableCommentPopupTime)
        val month: Int = month(favorableCommentPopupTime)
        val day: Int = day(favorableCommentPopupTime)
        val currentYear: Int = year()
        val currentMonth: Int = month()
        val currentDay: Int = day()
        // 与当前日期比较：年份不同且月或日不同时，重新计数
        if (year != currentYear && (month != currentMonth || day != currentDay)) {
            // 重置开关为未弹窗
            BaseValue.save(IS_POPUP_FAVORABLE_COMMENT, false)
            // 重置为当前时间的毫秒数
            BaseValue.save(FAVORABLE_COMMENT_POPUP_TIME, Calendar.getInstance().time.time)
            // 重置为1次
            BaseValue.save(FAVORABLE_COMMENT_COUNT, 1)
        }// 否则，若尚未弹窗
        else if (!isPopupFavorableComment) {
            // 计数小于3，累加计数
            if (favorableCommentCount < 3) {
                // Starting from 0, calls save 1, 2 and 3, and the fourth call shows the dialog.
                BaseValue.save(FAVORABLE_COMMENT_COUNT, favorableCommentCount + 1)
            }// 计数达到3, 且开关未弹窗
            else {
                // 打开弹窗开关
                BaseValue.save(IS_POPUP_FAVORABLE_COMMENT, true)
                // 设置为当前时间的毫秒数
                BaseValue.save(FAVORABLE_COMMENT_POPUP_TIME, Calendar.getInstance().time.time)
                CommonDialog(context, "给个五星好评犒劳下程序员小哥哥可以吗？",
                    "先不了", "没问题", leftClick = {
                        it.dismiss()
                    }, rightClick = {
                        context.jumpToMarket(context.packageName)
                    }).show()
            }
        }
    }

}
