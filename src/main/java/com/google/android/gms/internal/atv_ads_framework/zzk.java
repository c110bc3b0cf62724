/*
 * Value class with a string zze, empty by default, and a boolean zzf, with their presence bits
 * kept in zzd. The default instance zzb is registered by zzdh.zzx at load and supplies zzj
 * builders through zza().
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzk extends zzdh<zzk, zzj> implements zzep {
  private zzk() {
  }

  public static zzj zza() {
    return (zzj) zzb.zzo();
  }

  static final zzk zzb = new zzk();
  int zzd;
  boolean zzf;
  String zze = "";

  static {
    zzdh.zzx(zzk.class, zzb);
  }

  /**
   * what - 1 selects the result: 0 gives 1, 2 the zzu result, 3 a new zzk, 4 a new zzj, 5 zzb, and
   * anything else null.
   */
  @Override
  protected final Object zze(int what, Object arg1, Object arg2) {
    switch (what - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] os = {"", "", ""};
        return zzu(zzb, "", os);
      case 3:
        return new zzk();
      case 4:
        return new zzj(null);
      case 5:
        return zzb;
      case 6:
        break;
      default:
    }
    return null;
  }
}
