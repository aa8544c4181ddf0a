/*
 * Lists four billing interval kinds: free, monthly, one-time and custom.
 */
package com.brataren.app.domain.model

enum class BillingInterval {
    FREE,
    MONTHLY,
    ONE_TIME,
    CUSTOM,
}
