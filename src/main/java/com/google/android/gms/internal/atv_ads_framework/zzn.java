/*
 * Value class of three ints, zze, zzf and zzg, with their presence bits in zzd. The descriptor
 * array passed to zzu includes zzi.zza, zzh.zza and zzl.zza. The default instance zzb is
 * registered at load and supplies zzm builders.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzn extends zzdh<zzn, zzm> implements zzep {
  private zzn() {
  }

  public static zzm zza() {
    return (zzm) zzb.zzo();
  }

  static final zzn zzb = new zzn();
  int zzd;
  int zze;
  int zzf;
  int zzg;

  static {
    zzdh.zzx(zzn.class, zzb);
  }

  @Override
  protected final Object zze(int what, Object arg1, Object arg2) {
    switch (what - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] os = {"", "", zzi.zza, "", zzh.zza, "", zzl.zza};
        return zzu(zzb, "", os);
      case 3:
        return new zzn();
      case 4:
        return new zzm(null);
      case 5:
        return zzb;
      case 6:
        break;
      default:
    }
    return null;
  }
}
