/*
 * Plan value whose price and interval are display strings; highlighted defaults to false.
 */
package com.brataren.app.ui

data class PricingPlan(
    val id: String,
    val name: String,
    val description: String,
    val price: String,
    val interval: String,
    val cta: String,
    val features: List<String>,
    val highlighted: Boolean = false,
)
