/*
 * Value class whose single list field, zze, is created by the inherited zzr() in the constructor
 * and filled through zzz builders obtained from zza(). The default instance zzd is registered with
 * zzdh.zzx when the class loads and is the starting point of every builder.
 */
package com.google.android.gms.internal.atv_ads_framework;

public final class zzaa extends zzdh<zzaa, zzz> implements zzep {
  private zzaa() {
    this.zze = zzr();
  }

  public static zzz zza() {
    return (zzz) zzd.zzo();
  }

  private static final zzdn zzb = new zzy();
  static final zzaa zzd = new zzaa();
  zzdm zze;

  static {
    zzdh.zzx(zzaa.class, zzd);
  }

  /**
   * Runs before each append: when zzc() on zze is false, zze is swapped for zzg(n), where n is 10
   * for an empty list and otherwise twice the size, so 4 elements give 8.
   */
  final void zzf() {
    zzdm items = this.zze;
    if (!items.zzc()) {
      int i = items.size();
      this.zze = items.zzg(i == 0 ? 10 : i + i);
    }
  }

  @Override
  protected final Object zze(int what, Object arg1, Object arg2) {
    // Dispatches on what - 1: 0 yields 1, 2 the zzu result, 3 a new instance, 4 a new builder, 5
    // the default zzd, and anything else null.
    switch (what - 1) {
      case 0:
        return (byte) 1;
      case 2:
        Object[] os = {"", zzw.zza};
        return zzu(zzd, "", os);
      case 3:
        return new zzaa();
      case 4:
        return new zzz(null);
      case 5:
        return zzd;
      case 6:
        break;
      default:
    }
    return null;
  }
}
