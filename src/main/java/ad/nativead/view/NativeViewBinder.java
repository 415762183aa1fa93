/*
 * Bundles a native ad's root view with resource IDs for its body, icon, call-to-action, title,
 * price, media and description views. The nested builder collects these through chained setters
 * that return the same builder. build() hands the builder to the NativeViewBinder constructor,
 * which reads each value through static getters but keeps only the view. The IDs therefore stay on
 * the builder, and getView() is the only value a binder exposes.
 */
package ad.nativead.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class NativeViewBinder {
    /**
     * Public and mutable, so callers can replace it after construction; getView returns whatever
     * it holds at that moment.
     */
    public View view;

    // Reads every builder value, but only the view is kept.
    public NativeViewBinder(@NonNull NativeViewBinderBuilder nativeViewBinderBuilder) {
        NativeViewBinderBuilder.getLayoutId(nativeViewBinderBuilder);
        NativeViewBinderBuilder.getPriceId(nativeViewBinderBuilder);
        NativeViewBinderBuilder.getMediaId(nativeViewBinderBuilder);
        NativeViewBinderBuilder.getBodyId(nativeViewBinderBuilder);
        NativeViewBinderBuilder.getDescId(nativeViewBinderBuilder);
        NativeViewBinderBuilder.getCtaId(nativeViewBinderBuilder);
        NativeViewBinderBuilder.getIconId(nativeViewBinderBuilder);
        NativeViewBinderBuilder.getTitleId(nativeViewBinderBuilder);
        // Copies the reference, not the view; a null view given to the builder yields a binder
        // whose getView returns null.
        this.view=NativeViewBinderBuilder.getView(nativeViewBinderBuilder);
    }

    public  View getView(){
        return view;
    }
    /**
     * Calls chain, e.g. new NativeViewBinderBuilder(v).setCtaId(a).setMediaId(b).build().
     */
    public static final  class  NativeViewBinderBuilder{
       /**
        * Each ID is 0 until set; titleId has no setter, so it stays 0 unless the public field is
        * written directly.
        */
       public int bodyId;
       public  int iconId;
       public int ctaId;
       public int titleId;
       public  int priceId;
       public int mediaId;
       /**
        * Final and assigned 0 in the constructor, so getLayoutId always returns 0.
        */
       public final  int layoutId;
       public View view;
       public  NativeViewBinderBuilder(View view){
           layoutId=0;
           Collections.emptyMap();
           this.view=view;
       }
       @NonNull
       public  final  NativeViewBinderBuilder setBodyId(int  bodyId){
           this.bodyId=bodyId;
           return  this;
       }
       @NonNull
       public  final NativeViewBinderBuilder setIconId(int iconId){
           this.iconId=iconId;
           return  this;
       }
       @NonNull
       public  final NativeViewBinderBuilder setCtaId(int ctaId){
           this.ctaId=ctaId;
           return  this;
       }
       @NonNull
       public  final NativeViewBinderBuilder setPriceId(int priceId){
           this.priceId=priceId;
           return  this;
       }
       @NonNull
       public  final  NativeViewBinderBuilder setDescId(int descId){
           this.descId=descId;
           return  this;
       }
       @NonNull
       public  final NativeViewBinderBuilder setMediaId(int mediaId){
           this.mediaId=mediaId;
           return  this;
       }

        /**
         * Written by setDescId and read by getDescId, like the fields above.
         */
        public int descId;

        @NonNull
        public final NativeViewBinder build(){
           return  new NativeViewBinder(this);
       }

        /**
         * These static accessors read the public fields of the builder they are given and throw
         * NullPointerException for a null builder.
         */
        public static int getDescId(NativeViewBinderBuilder nativeViewBinderBuilder){
            return  nativeViewBinderBuilder.descId;
        }
        public static int getCtaId(NativeViewBinderBuilder nativeViewBinderBuilder){
            return  nativeViewBinderBuilder.ctaId;
        }
        public static int getMediaId(NativeViewBinderBuilder nativeViewBinderBuilder){
            return  nativeViewBinderBuilder.mediaId;
        }
        public static int getIconId(NativeViewBinderBuilder nativeViewBinderBuilder){
            return  nativeViewBinderBuilder.iconId;
        }
        public static int getTitleId(NativeViewBinderBuilder nativeViewBinderBuilder){
            return  nativeViewBinderBuilder.titleId;
        }
        public static View  getView(NativeViewBinderBuilder nativeViewBinderBuilder){
            return  nativeViewBinderBuilder.view;
        }
        public static int getBodyId(NativeViewBinderBuilder nativeViewBinderBuilder){
            return  nativeViewBinderBuilder.bodyId;
        }
        public static int getLayoutId(NativeViewBinderBuilder nativeViewBinderBuilder){
            return  nativeViewBinderBuilder.layoutId;
        }
        public  static int getPriceId(NativeViewBinderBuilder nativeViewBinderBuilder){
            return  nativeViewBinderBuilder.priceId;
        }
    }


}
