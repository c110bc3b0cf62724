/*
 * Value class with a single string, zze, that is empty by default, with its presence bit in zzd.
 * The default instance zzb is registered with zzdh.zzx when the class loads, and zza() derives zzr
 * builders from it.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzs extends zzdh<zzs, zzr> implements zzep {
  private zzs() {
  }

  public static zzr zza() {
    return (zzr) zzb.zzo();
  }

  static final zzs zzb = new zzs();
  int zzd;
  String zze = "";

  static {
    zzdh.zzx(zzs.class, zzb);
  }

  /**
   * Returns null for every value of what except 1 and 3 through 6.
   */
  @Override
  protected final Object zze(int what, Object arg1, Object arg2) {
    switch (what - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] os = {"", ""};
        return zzu(zzb, "", os);
      case 3:
        return new zzs();
      case 4:
        return new zzr(null);
      case 5:
        return zzb;
      case 6:
        break;
      default:
    }
    return null;
  }
}
