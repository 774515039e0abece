/*
 * Three fixed sets of font-wide layout parameters, one per size index 0, 1 and 2, built once into
 * bySizeIndex. Each field takes the entry at sizeIndex from a three-value array, so one set is one
 * column across all the arrays; cssEmPerMu is derived from quad at the end.
 */
package me.quanebex.bettertext.latex.layout;

public final class GlobalMetrics {
   public final float cssEmPerMu;
   public final float xHeight;
   public final float quad;
   public final float num1;
   public final float num2;
   public final float num3;
   public final float denom1;
   public final float denom2;
   public final float sup1;
   public final float sup2;
   public final float sup3;
   public final float sub1;
   public final float sub2;
   public final float supDrop;
   public final float subDrop;
   public final float delim1;
   public final float delim2;
   public final float axisHeight;
   public final float defaultRuleThickness;
   public final float bigOpSpacing1;
   public final float bigOpSpacing2;
   public final float bigOpSpacing3;
   public final float bigOpSpacing4;
   public final float bigOpSpacing5;
   public final float sqrtRuleThickness;
   public final float ptPerEm;
   public final float doubleRuleSep;
   public final float arrayRuleWidth;
   public final float fboxsep;
   public final float fboxrule;
   /**
    * Entry i is new GlobalMetrics(i), so the loop count below and the array lengths in the
    * constructor must agree.
    */
   public static final GlobalMetrics[] bySizeIndex;

   /**
    * sizeIndex must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException at the
    * first array. To change a value for one size, edit that column of its array; several
    * parameters, such as xHeight, axisHeight and ptPerEm, are equal at every size.
    */
   public GlobalMetrics(int sizeIndex) {
      this.xHeight = new float[]{0.431F, 0.431F, 0.431F}[sizeIndex];
      this.quad = new float[]{1.0F, 1.171F, 1.472F}[sizeIndex];
      this.num1 = new float[]{0.677F, 0.732F, 0.925F}[sizeIndex];
      this.num2 = new float[]{0.394F, 0.384F, 0.387F}[sizeIndex];
      this.num3 = new float[]{0.444F, 0.471F, 0.504F}[sizeIndex];
      this.denom1 = new float[]{0.686F, 0.752F, 1.025F}[sizeIndex];
      this.denom2 = new float[]{0.345F, 0.344F, 0.532F}[sizeIndex];
      this.sup1 = new float[]{0.413F, 0.503F, 0.504F}[sizeIndex];
      this.sup2 = new float[]{0.363F, 0.431F, 0.404F}[sizeIndex];
      this.sup3 = new float[]{0.289F, 0.286F, 0.294F}[sizeIndex];
      this.sub1 = new float[]{0.15F, 0.143F, 0.2F}[sizeIndex];
      this.sub2 = new float[]{0.247F, 0.286F, 0.4F}[sizeIndex];
      this.supDrop = new float[]{0.386F, 0.353F, 0.494F}[sizeIndex];
      this.subDrop = new float[]{0.05F, 0.071F, 0.1F}[sizeIndex];
      this.delim1 = new float[]{2.39F, 1.7F, 1.98F}[sizeIndex];
      this.delim2 = new float[]{1.01F, 1.157F, 1.42F}[sizeIndex];
      this.axisHeight = new float[]{0.25F, 0.25F, 0.25F}[sizeIndex];
      this.defaultRuleThickness = new float[]{0.04F, 0.049F, 0.049F}[sizeIndex];
      this.bigOpSpacing1 = new float[]{0.111F, 0.111F, 0.111F}[sizeIndex];
      this.bigOpSpacing2 = new float[]{0.166F, 0.166F, 0.166F}[sizeIndex];
      this.bigOpSpacing3 = new float[]{0.2F, 0.2F, 0.2F}[sizeIndex];
      this.bigOpSpacing4 = new float[]{0.6F, 0.611F, 0.611F}[sizeIndex];
      this.bigOpSpacing5 = new float[]{0.1F, 0.143F, 0.143F}[sizeIndex];
      this.sqrtRuleThickness = new float[]{0.04F, 0.04F, 0.04F}[sizeIndex];
      this.ptPerEm = new float[]{10.0F, 10.0F, 10.0F}[sizeIndex];
      this.doubleRuleSep = new float[]{0.2F, 0.2F, 0.2F}[sizeIndex];
      this.arrayRuleWidth = new float[]{0.04F, 0.04F, 0.04F}[sizeIndex];
      this.fboxsep = new float[]{0.3F, 0.3F, 0.3F}[sizeIndex];
      this.fboxrule = new float[]{0.04F, 0.04F, 0.04F}[sizeIndex];
      // Must come after quad is assigned, since it reads it: 1.0 / 18 ≈ 0.0556 for index 0, 1.171
      // / 18 ≈ 0.0651 for index 1, 1.472 / 18 ≈ 0.0818 for index 2.
      this.cssEmPerMu = this.quad / 18.0F;
   }

   static {
      // Built eagerly when the class loads, so each size set exists once and is shared.
      GlobalMetrics[] metrics = new GlobalMetrics[3];
      for (int i = 0; i < 3; i++) {
         metrics[i] = new GlobalMetrics(i);
      }
      bySizeIndex = metrics;
   }
}
