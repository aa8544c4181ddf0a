/*
 * Produces a full device inspection summary on each call.
 */
package com.brataren.app.data.inspection

interface PrivacyInspector {
    fun inspect(): DeviceInspectionSummary
}
