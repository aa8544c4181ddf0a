/*
 * Cap on saved reports for the free plan, whose feature text also says 3.
 */
package com.brataren.app.domain

const val FREE_SAVED_REPORT_LIMIT = 3
