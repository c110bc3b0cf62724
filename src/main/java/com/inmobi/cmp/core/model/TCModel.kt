/*
 * Holds one user's consent state: vectors of purpose, vendor, publisher and special-feature
 * choices, plus header fields such as CMP ID, versions and country code. Bulk methods set or clear
 * whole vectors, while the vendor-level ones look each vendor up in the attached GVL and filter it
 * by purpose ID lists read from ServiceLocator's core config. setAll and unsetAll chain these bulk
 * methods into single accept-all and reject-all operations. Validating setters report bad values
 * by passing a TCModelError to ErrorLogger, and two version getters read from the GVL when one is
 * attached.
 */
package com.inmobi.cmp.core.model

import com.inmobi.cmp.core.error.ErrorLogger
import com.inmobi.cmp.core.error.ErrorLoggerLevel
import com.inmobi.cmp.core.model.gvl.GVL
import com.inmobi.cmp.core.model.gvl.Purpose
import com.inmobi.cmp.core.model.gvl.Vendor
import com.inmobi.cmp.di.ServiceLocator
import com.inmobi.cmp.model.ChoiceError
import java.util.Locale

/**
 * Only gvl is a constructor property, so the generated equals, hashCode and copy consider gvl
 * alone; copy() returns a model whose vectors and header fields are back at their defaults.
 */
data class TCModel(
    var gvl: GVL?
) {

    var specialFeatureOptions: Vector = Vector()
    var purposeConsents: Vector = Vector()
    var purposeLegitimateInterests: Vector = Vector()
    var publisherVendorConsent: Vector = Vector()
    var publisherVendorLIConsent: Vector = Vector()
    var publisherConsents: Vector = Vector()
    var publisherLegitimateInterests: Vector = Vector()
    var publisherCustomConsents: Vector = Vector()
    var publisherCustomLegitimateInterests: Vector = Vector()
    var customPurposes: Set<Purpose> = LinkedHashSet()
    var vendorConsents: Vector = Vector()
    var nonIabVendorConsents: Vector = Vector()
    var googleVendorConsents: Vector = Vector()
    var vendorLegitimateInterests: Vector = Vector()
    var nonIabVendorLegitimateInterests: Vector = Vector()
    var vendorsDisclosed: Vector = Vector()
    var vendorsAllowed: Vector = Vector()
    /**
     * Built with the gvl passed at construction, so it needs updateGvl to follow any later GVL
     * change.
     */
    var publisherRestrictions: PurposeRestrictionVector = PurposeRestrictionVector(gvl)

    companion object {
        val TAG: String = TCModel::class.java.name
    }

    /**
     * Use this instead of assigning gvl directly, which would leave publisherRestrictions holding
     * the previous GVL.
     */
    fun updateGvl(gvl: GVL?) {
        this.gvl = gvl
        publisherRestrictions.setGvl(gvl)
    }

    fun setAllVendorConsents() {
        // Walks the entries of vendorConsents itself, not the GVL vendor list. IDs are turned into
        // strings because gvl.vendors is looked up by string key.
        vendorConsents.forEach { index, _ ->
            val vendorId = index.toString()
            val vendor = gvl?.vendors?.get(vendorId)
            // A null gvl or an ID missing from the GVL skips the entry and leaves its value
            // unchanged.
            if (vendor != null) {
                // If Vendor has no Purposes, no sense in setting the Consent
                if (hasAtLeastOnePurpose(vendor)) {
                    vendorConsents.set(index)
                }
            }
        }
    }

    fun unsetAllVendorConsents() {
        vendorConsents.forEach { index, _ ->
            val vendorId = index.toString()
            val vendor = gvl?.vendors?.get(vendorId)
            if (vendor != null) {
                // If Vendor has no Purposes, no sense in unsetting the Consent
                if (hasAtLeastOnePurpose(vendor)) {
                    vendorConsents.unset(index)
                }
            }
        }
    }

    /**
     * Returns null when no GVL is attached, so a caller can tell that nothing was set; otherwise
     * every vendor ID in the GVL is marked.
     */
    fun setAllVendorsDisclosed(): Unit? = gvl?.run {
        vendorsDisclosed.set(vendors.keys)
    }

    fun unsetAllVendorsDisclosed() {
        vendorsDisclosed.unsetAllOwnedItems()
    }

    fun setAllVendorsAllowed(): Unit? = gvl?.run {
        vendorsAllowed.set(vendors.keys)
    }

    fun unsetAllVendorsAllowed() {
        vendorsAllowed.unsetAllOwnedItems()
    }

    fun setAllVendorLegitimateInterests() {
        vendorLegitimateInterests.forEach { index, _ ->
            val vendorId = index.toString()
            val vendor = gvl?.vendors?.get(vendorId)
            if (vendor != null) {
                // If Vendor has no LegInt Purposes, no sense in setting the Legitimate Interest
                if (hasAtLeastOneLegitimateInterest(vendor)) {
                    vendorLegitimateInterests.set(index)
                }
            }
        }
    }

    fun unsetAllVendorLegitimateInterests() {
        vendorLegitimateInterests.forEach { index, _ ->
            val vendorId = index.toString()
            val vendor = gvl?.vendors?.get(vendorId)
            if (vendor != null) {
                // If Vendor has no LegInt Purposes, no sense in unsetting the Legitimate Interest
                if (hasAtLeastOneLegitimateInterest(vendor)) {
                    vendorLegitimateInterests.unset(index)
                }
            }
        }
    }

    fun setAllVendorSpecialPurposesOnly() {
        // Iterates vendorLegitimateInterests, so only IDs already present there can be set.
        vendorLegitimateInterests.forEach { index, _ ->
            val vendorId = index.toString()
            val vendor = gvl?.vendors?.get(vendorId)
            if (vendor != null) {
                // If Vendor has no Purposes and no LegInt Purposes and only some Special Purposes, set Legitimate Interest
                if (!hasAtLeastOnePurpose(vendor) &&
                    !hasAtLeastOneLegitimateInterest(vendor) &&
                    hasAtLeastOneSpecialPurpose(vendor)
                ) {
                    vendorLegitimateInterests.set(index)
                }
            }
        }
    }

    fun setAllPurposeConsents() {
        purposeConsents.setAllOwnedItems()
    }

    fun unsetAllPurposeConsents() {
        purposeConsents.unsetAllOwnedItems()
    }

    fun setAllPurposeLegitimateInterests() {
        purposeLegitimateInterests.setAllOwnedItems()
    }

    fun unsetAllPurposeLegitimateInterests() {
        purposeLegitimateInterests.unsetAllOwnedItems()
    }

    fun setAllSpecialFeatureOptions() {
        specialFeatureOptions.setAllOwnedItems()
    }

    fun unsetAllSpecialFeatureOptions() {
        specialFeatureOptions.unsetAllOwnedItems()
    }

    fun setAllGoogleVendorConsents() {
        googleVendorConsents.setAllOwnedItems()
    }

    fun unsetAllGoogleVendorConsents() {
        // Clears by the vector's own keys rather than through unsetAllOwnedItems as the other
        // unset methods do.
        googleVendorConsents.unset(googleVendorConsents.keys)
    }

    fun setAllNonIabVendorConsents() {
        nonIabVendorConsents.setAllOwnedItems()
    }

    fun unsetAllNonIabVendorConsents() {
        nonIabVendorConsents.unsetAllOwnedItems()
    }

    fun setAllNonIabVendorLegitimateInterests() {
        nonIabVendorLegitimateInterests.setAllOwnedItems()
    }

    fun unsetAllNonIabVendorLegitimateInterests() {
        nonIabVendorLegitimateInterests.unsetAllOwnedItems()
    }

    /**
     * A vendor counts only when one of its purposes is in the configured list: purposes [1, 3]
     * with vendorPurposeIds [2, 3] gives true, while [1] gives false. An empty config list always
     * gives false.
     */
    fun hasAtLeastOnePurpose(vendor: Vendor): Boolean {
        val vendorPurposeIds = ServiceLocator.portalConfig.coreConfig.vendorPurposeIds
        return vendor.purposes.any { it in vendorPurposeIds }
    }

    /**
     * Same rule as hasAtLeastOnePurpose, applied to legIntPurposes and
     * vendorPurposeLegitimateInterestIds.
     */
    fun hasAtLeastOneLegitimateInterest(vendor: Vendor): Boolean {
        val vendorPurposeLegitimateInterestIds =
            ServiceLocator.portalConfig.coreConfig.vendorPurposeLegitimateInterestIds
        return vendor.legIntPurposes.any { it in vendorPurposeLegitimateInterestIds }
    }

    /**
     * Same rule, applied to specialPurposes and vendorSpecialPurposesIds.
     */
    fun hasAtLeastOneSpecialPurpose(vendor: Vendor): Boolean {
        val vendorSpecialPurposesIds = ServiceLocator.portalConfig.coreConfig.vendorSpecialPurposesIds
        return vendor.specialPurposes.any { it in vendorSpecialPurposesIds }
    }

    /**
     * Vendor-level steps depend on the GVL and the config ID lists, so with no GVL attached they
     * change nothing while the purpose, feature and non-IAB vectors are still set.
     */
    fun setAll() {
        setAllGoogleVendorConsents()
        setAllVendorConsents()
        setAllPurposeConsents()
        setAllPurposeLegitimateInterests()
        setAllSpecialFeatureOptions()
        setAllVendorLegitimateInterests()
        setAllNonIabVendorConsents()
        setAllNonIabVendorLegitimateInterests()
    }

    /**
     * Besides clearing consents and special features, this sets vendor and purpose legitimate
     * interests, then marks special-purpose-only vendors last.
     */
    fun unsetAll() {
        unsetAllVendorConsents()
        setAllVendorLegitimateInterests()
        unsetAllGoogleVendorConsents()
        unsetAllNonIabVendorConsents()
        unsetAllSpecialFeatureOptions()
        unsetAllPurposeConsents()
        setAllPurposeLegitimateInterests()
        // To store available Special Purposes as Leg.Ints
        setAllVendorSpecialPurposesOnly()
    }

    /// Consent screen
    var consentScreen: Int = 0
        set(value) {
            // Zero and positive values are stored; a negative value keeps the previous screen and
            // is only logged.
            if (value > -1) {
                field = value
            } else {
                val tcModelError = TCModelError(property = ::consentScreen.name, value = value.toString())
                ErrorLogger.log(
                    errorType = ChoiceError.TC_MODEL_PROPERTY_ERROR,
                    tag = TAG,
                    message = tcModelError.message ?: "",
                    loggerLevel = ErrorLoggerLevel.CONSOLE_AND_CALLBACK,
                    throwable = tcModelError,
                )
            }
        }

    var created: Long = 0

    var updated: Long = 0

    var numCustomPurposes: Int = 0

    var vendorListVersion: Int = 0
        get() {
            // While a GVL is attached its version wins, so a value stored through the setter is
            // seen only when gvl is null.
            return gvl?.vendorListVersion ?: field
        }
        set(value) {
            // The value is stored before the check, so a negative version is kept as well as
            // logged.
            field = value
            if (value < 0) {
                val tcModelError = TCModelError(property = ::vendorListVersion.name, value = value.toString())
                ErrorLogger.log(
                    errorType = ChoiceError.TC_MODEL_PROPERTY_ERROR,
                    tag = TAG,
                    message = tcModelError.message ?: "",
                    loggerLevel = ErrorLoggerLevel.CONSOLE_AND_CALLBACK,
                    throwable = tcModelError,
                )
            }
        }

    var version = 2

    var isServiceSpecific: Boolean = true

    var useNonStandardStacks: Boolean = false

    var supportOOB: Boolean = true

    var purposeOneTreatment: Boolean = false

    var publisherCountryCode: String = "AA"
        set(value) {
            // Input is uppercased with the default locale and checked against Java's ISO 3166
            // country list: "de" is stored as "DE", while "XX" leaves the current code unchanged
            // and is logged.
            if (value.uppercase(Locale.getDefault()) in Locale.getISOCountries()) {
                field = value.uppercase(Locale.getDefault())
            } else {
                val tcModelError = TCModelError(property = ::publisherCountryCode.name, value = value)
                ErrorLogger.log(
                    errorType = ChoiceError.TC_MODEL_PROPERTY_ERROR,
                    tag = TAG,
                    message = tcModelError.message ?: "",
                    loggerLevel = ErrorLoggerLevel.CONSOLE_AND_CALLBACK,
                    throwable = tcModelError,
                )
            }
        }

    var policyVersion: Int = 2
        get() {
            // Same precedence as vendorListVersion: the GVL's tcfPolicyVersion is returned
            // whenever a GVL is attached.
            return gvl?.tcfPolicyVersion ?: field
        }
        set(value) {
            // Like vendorListVersion, a negative value is stored before it is logged.
            field = value
            if (value < 0) {
                val tcModelError = TCModelError(property = ::policyVersion.name, value = value.toString())
                ErrorLogger.log(
                    errorType = ChoiceError.TC_MODEL_PROPERTY_ERROR,
                    tag = TAG,
                    message = tcModelError.message ?: "",
                    loggerLevel = ErrorLoggerLevel.CONSOLE_AND_CALLBACK,
                    throwable = tcModelError,
                )
            }
        }

    var consentLanguage: String = "EN"

    var cmpId: Int = 10
        set(value) {
            // Zero and above are accepted; a negative ID keeps the previous value and is reported
            // through ErrorLogger.
            if (value > -1) {
                field = value
            } else {
                val tcModelError = TCModelError(property = ::cmpId.name, value = value.toString())
                ErrorLogger.log(
                    errorType = ChoiceError.TC_MODEL_PROPERTY_ERROR,
                    tag = TAG,
                    message = tcModelError.message ?: "",
                    loggerLevel = ErrorLoggerLevel.CONSOLE_AND_CALLBACK,
                    throwable = tcModelError,
                )
            }
        }

    var cmpVersion: Int = 2021
        set(value) {
            // Same rule as cmpId: a negative version keeps the previous value and is logged.
            if (value > -1) {
                field = value
            } else {
                val tcModelError = TCModelError(property = ::cmpVersion.name, value = value.toString())
                ErrorLogger.log(
                    errorType = ChoiceError.TC_MODEL_PROPERTY_ERROR,
                    tag = TAG,
                    message = tcModelError.message ?: "",
                    loggerLevel = ErrorLoggerLevel.CONSOLE_AND_CALLBACK,
                    throwable = tcModelError,
                )
            }
        }
}
