/*
 * Keeps a subscription history list and the selected API URL in Hawk storage under the keys
 * "api_history" and "api_url". addSubscription reads the whole list, returns early on an exact
 * name-and-URL match, then either rewrites the URL of the first entry with the same name or
 * appends a new entry, and writes the full list back. getSubscriptions reads the same key, and
 * clearSubscriptions empties both keys.
 */
package com.github.tvbox.osc.ui.activity

import com.github.tvbox.osc.bean.Subscription
import com.orhanobut.hawk.Hawk

/**
 * 订阅管理工具类
 * 用于管理订阅历史记录
 */
object SubscriptionManager {
    
    /**
     * 添加订阅到历史记录
     * @param name 订阅名称
     * @param url 订阅链接
     * @param isChecked 是否选中该订阅
     */
    fun addSubscription(name: String, url: String, isChecked: Boolean = false) {
        // 获取现有订阅列表
        val apiHistory = Hawk.get("api_history", ArrayList<Subscription>())
        
        // 检查是否已存在相同的订阅
        val existingSubscription = apiHistory.find { it.name == name && it.url == url }
        // Returning here also skips the final put, so neither the stored list nor api_url changes
        // for an exact duplicate.
        if (existingSubscription != null) {
            return // 已存在相同订阅，无需添加
        }
        
        // 检查是否已选中默认订阅
        val hasBaseSubscription = apiHistory.any { it.name == "默认" && it.isChecked }
        // 检查是否已选中主用订阅
        val hasPrimarySubscription = apiHistory.any { it.name == "主用" && it.isChecked }
        
        // 查找是否存在同名但不同URL的订阅
        val sameNameSubscriptionIndex = apiHistory.indexOfFirst { it.name == name }
        // Only the first entry with this name is changed. Its checked flag and api_url change only
        // when isChecked is true and a checked "默认" or "主用" entry already exists; otherwise only
        // the URL is replaced.
        if (sameNameSubscriptionIndex != -1) {
            // 存在同名订阅，更新URL
            val subscriptionToUpdate = apiHistory[sameNameSubscriptionIndex]
            subscriptionToUpdate.url = url
            
            // 如果需要选中且当前已选中"主用"或"默认"订阅，更新选中状态
            if (isChecked && (hasBaseSubscription || hasPrimarySubscription)) {
                // 取消所有订阅的选中状态
                apiHistory.forEach { it.isChecked = false }
                // 选中要更新的订阅
                subscriptionToUpdate.isChecked = true
                
                // 更新当前API URL
                Hawk.put("api_url", url)
            }
        } else {
            // 不存在同名订阅，添加新订阅
            val newSubscription = Subscription(name, url)
            
            // 设置选中状态
            newSubscription.isChecked = isChecked
            
            // 如果选中新订阅，取消其他订阅的选中状态
            if (isChecked) {
                // Clearing every flag before the add makes the new entry the only checked one in
                // the saved list.
                apiHistory.forEach { it.isChecked = false }
            }
            
            // 添加新订阅
            apiHistory.add(newSubscription)
            
            // 如果是选中的订阅，更新当前API URL
            if (isChecked) {
                Hawk.put("api_url", url)
            }
        }
        
        // 保存更新后的订阅列表
        Hawk.put("api_history", apiHistory)
    }
    
    /**
     * 获取所有订阅记录
     * @return 订阅列表
     */
    fun getSubscriptions(): List<Subscription> {
        return Hawk.get("api_history", ArrayList<Subscription>())
    }
    
    /**
     * 清除所有订阅记录
     */
    fun clearSubscriptions() {
        // Both keys are reset together, so a later addSubscription starts from an empty list and
        // no selected URL.
        Hawk.put("api_history", ArrayList<Subscription>())
        Hawk.put("api_url", "")
    }
}
