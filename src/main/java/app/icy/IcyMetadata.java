/*
 * Holds one block of stream metadata, meaning its raw bytes plus an optional title and URL taken
 * from them, and carries it across process boundaries as a Parcelable. The parcel constructor and
 * writeToParcel must keep the same field order. Equality and hash code look only at the raw bytes.
 */
package app.icy;

import android.os.Parcel;
import android.os.Parcelable;

import g1.v_2;
import g1.w_2;

import java.util.Arrays;

public final class IcyMetadata implements w_2.b_2 {
    public static final Parcelable.Creator<IcyMetadata> CREATOR = new Parcelable.Creator<IcyMetadata>() {
        @Override
        public IcyMetadata createFromParcel(Parcel parcel) {
            return new IcyMetadata(parcel);
        }

        @Override
        public IcyMetadata[] newArray(int size) {
            return new IcyMetadata[size];
        }
    };
    /**
     * Raw bytes of the metadata block and the only input to equals and hashCode, so two instances
     * with the same bytes but different title or URL compare equal.
     */
    public final byte[] rawMetadata;

    public final String streamTitle;

    public final String streamUrl;

    public IcyMetadata(byte[] rawMetadata, String streamTitle, String streamUrl) {
        this.rawMetadata = rawMetadata;
        this.streamTitle = streamTitle;
        this.streamUrl = streamUrl;
    }

    IcyMetadata(Parcel parcel) {
        // Reads the byte array, then the title, then the URL, the same order writeToParcel writes
        // them; changing one side without the other would put values into the wrong fields.
        this.rawMetadata = j1.a_2.e(parcel.createByteArray());
        this.streamTitle = parcel.readString();
        this.streamUrl = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && IcyMetadata.class == obj.getClass() && Arrays.equals(this.rawMetadata, ((IcyMetadata) obj).rawMetadata);
    }

    public int hashCode() {
        return Arrays.hashCode(this.rawMetadata);
    }

    public String toString() {
        return String.format("ICY: title=\"%s\", url=\"%s\", rawMetadata.length=\"%s\"", this.streamTitle, this.streamUrl, this.rawMetadata.length);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByteArray(this.rawMetadata);
        parcel.writeString(this.streamTitle);
        parcel.writeString(this.streamUrl);
    }

    @Override
    public void y(v_2.b_2 builder) {
        // Only the title is handed to the builder. The URL and raw bytes are not passed on, and a
        // null title leaves the builder untouched.
        String str = this.streamTitle;
        if (str != null) {
            builder.n0(str);
        }
    }
}
