/*
 * Checks that PlanCatalog resolves every PlanId to a plan carrying that same id, and that
 * includesFeature gives each plan a different set of feature gates.
 */
package com.brataren.app.domain

import com.brataren.app.domain.model.FeatureGate
import com.brataren.app.domain.model.PlanId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 17: plan lookup and feature gates. */
class PlanCatalogTest {
    @Test
    fun planByIdAndFeatureGates() {
        // Loops over every enum entry, so adding a PlanId without a catalog plan fails here: the
        // lookup gives null, and null does not equal the id.
        PlanId.entries.forEach { assertEquals(it, PlanCatalog.getPlanById(it)?.id) }
        assertEquals("Free", PlanCatalog.getPlanById(PlanId.FREE)!!.name)
        assertTrue(PlanCatalog.includesFeature(PlanId.FREE, FeatureGate.PHONE_TRUST_SCORE))
        assertFalse(PlanCatalog.includesFeature(PlanId.FREE, FeatureGate.EVIDENCE_VAULT))
        assertTrue(PlanCatalog.includesFeature(PlanId.PRO, FeatureGate.EVIDENCE_VAULT))
        // The deep scan pass does not include the basic exposure scan.
        assertFalse(PlanCatalog.includesFeature(PlanId.DEEP_SCAN_PASS, FeatureGate.EXPOSURE_SCAN_BASIC))
        assertTrue(PlanCatalog.includesFeature(PlanId.TEAM_BUSINESS, FeatureGate.TEAM_DASHBOARD))
    }
}
