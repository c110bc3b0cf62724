/*
 * Carries the ad settings that FlutterAdsFragment reads from its "ad_configuration" argument,
 * using hand-written Parcelable code. The Parcel constructor and writeToParcel must handle the six
 * fields in the same order, with the Boolean stored as a single byte. Any change to the fields has
 * to be made in both places.
 */
package ads.flutter

import android.os.Parcel
import android.os.Parcelable

data class AdConfiguration(
    val ironSourceApiKey: String,
    val ironSourceAdUnitId: String,
    val cpiAppStatPrefix: String,
    val cpiAppLocation: String,
    val onAlwaysTopPackage: Boolean,
    val cpiVideoAdLocation: String,
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null string read back
     * becomes an empty string, so no field ends up null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ironSourceApiKey)
        parcel.writeString(ironSourceAdUnitId)
        parcel.writeString(cpiAppStatPrefix)
        parcel.writeString(cpiAppLocation)
        // The Boolean is written as 1 or 0. The reader treats any nonzero byte as true.
        parcel.writeByte(if (onAlwaysTopPackage) 1 else 0)
        parcel.writeString(cpiVideoAdLocation)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdConfiguration> {
            override fun createFromParcel(parcel: Parcel): AdConfiguration {
                return AdConfiguration(parcel)
            }

            override fun newArray(size: Int): Array<AdConfiguration?> {
                return arrayOfNulls(size)
            }
        }
    }
}
