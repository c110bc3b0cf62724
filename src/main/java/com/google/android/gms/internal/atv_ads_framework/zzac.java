/*
 * Value class holding four optional sub-values, whose presence is marked by bits in zzd, plus one
 * shared slot zzf whose kind is named by zze. Its default instance zzb is registered with zzdh.zzx
 * at class load and hands out zzab builders.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzac extends zzdh<zzac, zzab> implements zzep {
  private zzac() {
  }

  public static zzab zza() {
    return (zzab) zzb.zzo();
  }

  static final zzac zzb = new zzac();
  int zzd;
  zzu zzg;
  zzk zzh;
  zzs zzi;
  zzp zzj;
  /**
   * Starts at 0; zzab sets it to 5 when zzf holds a zzaa and to 6 when zzf holds a zzn.
   */
  int zze = 0;
  Object zzf;

  static {
    zzdh.zzx(zzac.class, zzb);
  }

  @Override
  protected final Object zze(int what, Object arg1, Object arg2) {
    switch (what - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] os = {"", "", "", "", "", "", "", zzaa.class, zzn.class};
        return zzu(zzb, "", os);
      case 3:
        return new zzac();
      case 4:
        return new zzab(null);
      case 5:
        return zzb;
      case 6:
        break;
      default:
    }
    return null;
  }
}
