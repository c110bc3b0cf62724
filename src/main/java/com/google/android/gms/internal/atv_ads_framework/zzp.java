/*
 * Value class with an int zze and two strings, zzf and zzg, that default to empty, with their
 * presence bits in zzd. Its default instance zzb is registered with zzdh.zzx on class load, hands
 * out zzo builders and is the value returned when zze is called with what equal to 6.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzp extends zzdh<zzp, zzo> implements zzep {
  private zzp() {
  }

  public static zzo zza() {
    return (zzo) zzb.zzo();
  }

  static final zzp zzb = new zzp();
  int zzd;
  int zze;
  String zzf = "";
  String zzg = "";

  static {
    zzdh.zzx(zzp.class, zzb);
  }

  @Override
  protected final Object zze(int what, Object arg1, Object arg2) {
    switch (what - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] os = {"", "", zzq.zza, "", ""};
        return zzu(zzb, "", os);
      case 3:
        return new zzp();
      case 4:
        return new zzo(null);
      case 5:
        return zzb;
      case 6:
        break;
      default:
    }
    return null;
  }
}
