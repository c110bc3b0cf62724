/*
 * Value class with two strings, zze and zzf, both empty by default, whose presence is tracked by
 * bits 1 and 2 of zzd. The default instance zzb is registered with zzdh.zzx at class load and
 * yields zzt builders.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzu extends zzdh<zzu, zzt> implements zzep {
  private zzu() {
  }

  public static zzt zza() {
    return (zzt) zzb.zzo();
  }

  static final zzu zzb = new zzu();
  int zzd;
  String zze = "";
  String zzf = "";

  static {
    zzdh.zzx(zzu.class, zzb);
  }

  @Override
  protected final Object zze(int what, Object arg1, Object arg2) {
    switch (what - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] os = {"", "", ""};
        return zzu(zzb, "", os);
      case 3:
        return new zzu();
      case 4:
        return new zzt(null);
      case 5:
        return zzb;
      case 6:
        break;
      default:
    }
    return null;
  }
}
