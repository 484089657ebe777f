/*
 * Applies one fixed sequence of bitwise updates to the fields of the zzby object held in field a,
 * through the overridden a(byte[], byte[]) method. The constructor stores the object reference,
 * and every call reads and rewrites that object's fields in place, so each call continues from the
 * state the previous call left. The body uses only AND, OR, XOR and complement (x ^ -1), with no
 * shifts or arithmetic, so each bit position of every field is computed independently of all other
 * positions. Fields double as scratch words, which makes the exact statement order part of the
 * result.
 */
package com.google.android.gms.internal;

/**
 * Keeps no state of its own beyond the reference in field a. Everything a() computes lands in that
 * object's fields, so two hj instances built on the same object act on one shared state.
 */
final class hj implements gw {
    /**
     * The object whose fields are both input and output of a(). It is set once in the constructor
     * and never reassigned in this class, so every call works on the same object.
     */
    private zzby a;

    /**
     * Keeps the passed reference as is. In Java this aliases the caller's object rather than
     * copying it, so later updates made by a() are visible to any code holding c. A null c is
     * stored without a check, and the first field access in a() would then throw
     * NullPointerException.
     */
    hj(zzby c) {
        this.a = c;
    }

    // One bit-sliced mixing step over the words of the shared state; the arguments are not read.
    @Override
    public final void a(byte[] input, byte[] output) {
        // Every "x ^ -1" below is the bitwise complement of x, because -1 has all bits set, so "y
        // & (x ^ -1)" keeps the bits of y where x is 0. For example, with y = 1100 and x = 1010 in
        // binary, the low bits of x ^ -1 are 0101 and the result is 0100. Here aF is folded with
        // aD, and the next line turns it into ci & ~aF.
        this.a.aF ^= this.a.aD;
        this.a.aF = this.a.ci & (this.a.aF ^ -1);
        this.a.aF ^= this.a.bK;
        // F is the first persistent word updated here: it absorbs the three-step expression held
        // in aF. Because aF is overwritten on the following line, that expression survives only
        // inside F. From here on, F, al, N and p feed a block of derived words.
        this.a.F ^= this.a.aF;
        this.a.aF = this.a.p | this.a.F;
        // bK is a scratch word in this block. This value, al | F, is read by the XORs into bX and
        // cw, then replaced by the later bK = N & F. Moving either read below that assignment
        // would change its result.
        this.a.bK = this.a.al | this.a.F;
        this.a.aD = this.a.F & this.a.al;
        this.a.s = this.a.N & this.a.aD;
        this.a.bZ = this.a.al ^ this.a.F;
        this.a.bX = this.a.N & (this.a.bZ ^ -1);
        this.a.bX ^= this.a.bK;
        // The pair W = N & bZ followed by W ^= bZ leaves bZ & ~N. Where both are 1 the XOR cancels
        // to 0, and where N is 0 bZ's 1 is kept. With bZ = 0110 and N = 0011, N & bZ = 0010 and
        // the XOR gives 0100.
        this.a.W = this.a.N & this.a.bZ;
        this.a.W ^= this.a.bZ;
        this.a.ce = this.a.N & (this.a.bZ ^ -1);
        this.a.aR = this.a.bZ ^ this.a.N;
        // ag here and cB a few lines down start from the same value, N & ~F. Likewise cw, bK and
        // bZ each start as N & F. They diverge only through the different words XORed or masked
        // into them afterwards, so they cannot be merged without checking every later use.
        this.a.ag = this.a.N & (this.a.F ^ -1);
        this.a.cw = this.a.N & this.a.F;
        this.a.cw ^= this.a.bK;
        this.a.bK = this.a.N & this.a.F;
        this.a.bK ^= this.a.aD;
        this.a.aD = this.a.F & this.a.p;
        this.a.cx = this.a.al & (this.a.F ^ -1);
        this.a.cy = this.a.N & (this.a.cx ^ -1);
        // Because cx was just set to al & ~F, cz = cx | F equals al | F, the same value bK took
        // above. The following lines mask it by N and XOR in cx or bZ, which gives the different
        // results kept in cA and cz.
        this.a.cz = this.a.cx | this.a.F;
        this.a.cA = this.a.N & this.a.cz;
        this.a.cA ^= this.a.cx;
        this.a.bR = this.a.cz ^ this.a.bR;
        this.a.cz = this.a.N & this.a.cz;
        this.a.cz ^= this.a.bZ;
        // cx is reused: its old value al & ~F was consumed by the lines above (cy, cz and cA). It
        // is now replaced by N & ~cx, so any new read of cx placed after this line would see the
        // masked value.
        this.a.cx = this.a.N & (this.a.cx ^ -1);
        this.a.bZ = this.a.N & this.a.F;
        this.a.bZ ^= this.a.al;
        this.a.cB = this.a.N & (this.a.F ^ -1);
        this.a.cC = this.a.F & (this.a.al ^ -1);
        // With cC = F & ~al from the previous line, F & ~cC simplifies to F & al, since a bit
        // survives only where F is 1 and cC is 0, which means al is 1. Example: F = 1100 and al =
        // 1010 give cC = 0100 and cD = 1000, which is F & al.
        this.a.cD = this.a.F & (this.a.cC ^ -1);
        this.a.cy ^= this.a.cD;
        this.a.aH ^= this.a.cD;
        this.a.cD = this.a.N & (this.a.cC ^ -1);
        this.a.cD ^= this.a.cC;
        this.a.cB ^= this.a.cC;
        this.a.cE = this.a.N & (this.a.cC ^ -1);
        this.a.cE ^= this.a.F;
        this.a.cF = this.a.cC ^ this.a.N;
        // A second chain starts here from bP and y. Its result reaches L through cG and bd, while
        // bq carries it into aL. The updated bP is read by three later lines (the cG product, bq
        // and z), so it must be formed before all of them.
        this.a.bP ^= this.a.y;
        this.a.cG = this.a.bP & this.a.bT;
        this.a.cG ^= this.a.ak;
        this.a.cG = this.a.O & (this.a.cG ^ -1);
        this.a.cG ^= this.a.co;
        this.a.bd ^= this.a.cG;
        this.a.L ^= this.a.bd;
        this.a.bq ^= this.a.bP;
        this.a.bq = this.a.O & (this.a.bq ^ -1);
        this.a.bq ^= this.a.az;
        this.a.bq &= this.a.G ^ -1;
        this.a.z ^= this.a.bP;
        this.a.aZ ^= this.a.z;
        this.a.bq ^= this.a.aZ;
        this.a.aL ^= this.a.bq;
        // a is masked by the complement of bz, then flows through cn and bf into Q. Q is the pivot
        // for the long run of "x &= Q" and "x = Q & ~x" updates that follows, so its new value
        // must exist before any of them.
        this.a.a &= this.a.bz ^ -1;
        this.a.cn ^= this.a.a;
        this.a.bf ^= this.a.cn;
        this.a.bf = this.a.ax & (this.a.bf ^ -1);
        this.a.bf ^= this.a.q;
        this.a.Q ^= this.a.bf;
        // bf is reused as a scratch word (bW ^ Q) after its old value was folded into Q. The new
        // bf is read much later, when ck is finished.
        this.a.bf = this.a.bW ^ this.a.Q;
        this.a.aC = this.a.Q & (this.a.aC ^ -1);
        this.a.bL &= this.a.Q;
        this.a.bL ^= this.a.bV;
        this.a.bL = this.a.A & (this.a.bL ^ -1);
        this.a.bV = this.a.Q & (this.a.I ^ -1);
        this.a.bV ^= this.a.n;
        this.a.bV &= this.a.A;
        this.a.n = this.a.Q & this.a.Y;
        this.a.n ^= this.a.ah;
        this.a.bO &= this.a.Q;
        this.a.bO &= this.a.A;
        this.a.bO ^= this.a.aC;
        this.a.bO |= this.a.bu;
        this.a.aA &= this.a.Q;
        this.a.aA ^= this.a.bI;
        this.a.B &= this.a.Q;
        this.a.B = this.a.A & (this.a.B ^ -1);
        this.a.cj = this.a.Q & (this.a.cj ^ -1);
        this.a.cj ^= this.a.bW;
        this.a.cj = this.a.A & (this.a.cj ^ -1);
        this.a.cj ^= this.a.aA;
        this.a.cj |= this.a.bu;
        this.a.aa = this.a.Q & (this.a.aa ^ -1);
        this.a.aa ^= this.a.bH;
        this.a.bL ^= this.a.aa;
        this.a.cj ^= this.a.bL;
        // h absorbs the combined result of the Q-driven block. The next lines build the basic
        // two-input combinations of h and L: h & ~L, L | h, h & L and L & ~h. aa = bL & ~L comes
        // out equal to cj, because (L | h) & ~L is h & ~L.
        this.a.h ^= this.a.cj;
        this.a.aD = this.a.h & (this.a.aD ^ -1);
        this.a.cj = this.a.h & (this.a.L ^ -1);
        this.a.bL = this.a.L | this.a.h;
        this.a.aa = this.a.bL & (this.a.L ^ -1);
        this.a.bH = this.a.h & this.a.L;
        this.a.aA = this.a.L & (this.a.h ^ -1);
        this.a.aB &= this.a.Q;
        this.a.aB ^= this.a.bc;
        this.a.bV ^= this.a.aB;
        this.a.bV |= this.a.bu;
        this.a.bg = this.a.Q & (this.a.bg ^ -1);
        this.a.bg ^= this.a.bm;
        this.a.bg &= this.a.A;
        this.a.bg ^= this.a.n;
        this.a.bV ^= this.a.bg;
        // V takes the result of the bV/bg chain, and aH then becomes V & ~aH. V later gates
        // several words of the F-driven block (bK, ag, cF, cC, cA and cB) once ad is known.
        this.a.V ^= this.a.bV;
        this.a.aH = this.a.V & (this.a.aH ^ -1);
        this.a.ck &= this.a.Q;
        this.a.ck ^= this.a.J;
        this.a.ck &= this.a.A;
        this.a.ck ^= this.a.bf;
        this.a.bM = this.a.Q & (this.a.bM ^ -1);
        this.a.bM ^= this.a.bo;
        this.a.av = this.a.Q & (this.a.av ^ -1);
        this.a.av ^= this.a.ar;
        this.a.av = this.a.A & (this.a.av ^ -1);
        this.a.av ^= this.a.bM;
        this.a.av &= this.a.bu ^ -1;
        this.a.av ^= this.a.ck;
        this.a.cf ^= this.a.av;
        // av is overwritten here with cf | bE after its old value was folded into cf. This new
        // value is not touched again until the much later line where it is XORed with bR, so
        // nothing in between may write av.
        this.a.av = this.a.cf | this.a.bE;
        this.a.d &= this.a.Q ^ -1;
        this.a.d ^= this.a.bI;
        this.a.B ^= this.a.d;
        this.a.bO ^= this.a.B;
        this.a.v ^= this.a.bO;
        this.a.t &= this.a.a ^ -1;
        this.a.t = this.a.bn & (this.a.t ^ -1);
        this.a.t ^= this.a.bB;
        this.a.by ^= this.a.t;
        // M absorbs the by/t chain and becomes the next pivot. Most of the following lines, up to
        // the point where D is updated, combine M with other words such as ao, ci, E, R, bJ and cb
        // before their results are folded into a persistent word.
        this.a.M ^= this.a.by;
        this.a.by = this.a.M & (this.a.ao ^ -1);
        this.a.by ^= this.a.R;
        this.a.t = this.a.by & (this.a.ac ^ -1);
        this.a.by = this.a.ac | this.a.by;
        this.a.bB = this.a.cb ^ this.a.M;
        this.a.bO = this.a.bB & (this.a.ac ^ -1);
        this.a.bh ^= this.a.bB;
        this.a.B = this.a.bv ^ this.a.M;
        this.a.B &= this.a.ac ^ -1;
        this.a.d = this.a.M & this.a.ci;
        this.a.d ^= this.a.R;
        this.a.aK |= this.a.M;
        this.a.aK ^= this.a.r;
        this.a.bN |= this.a.M;
        this.a.bN ^= this.a.ba;
        // bN becomes bC | ((bN | M) ^ ba). The OR with bC forces every bit where bC is 1 to 1, so
        // those positions carry nothing from M into bN. The same shape appears for r and af a few
        // lines later.
        this.a.bN = this.a.bC | this.a.bN;
        this.a.ba = this.a.af ^ this.a.M;
        this.a.aW ^= this.a.ba;
        this.a.ba = this.a.M & (this.a.ci ^ -1);
        this.a.ba = this.a.cb ^ this.a.ba;
        this.a.aM |= this.a.M;
        this.a.aM ^= this.a.aS;
        this.a.r = this.a.aq | this.a.M;
        this.a.r = this.a.bC | this.a.r;
        this.a.bI = this.a.M & this.a.R;
        this.a.ck = this.a.bI & (this.a.ac ^ -1);
        // bM = (M & E) ^ E equals E & ~M. Example: M = 0101 and E = 0110 give M & E = 0100 and bM
        // = 0010. The result is XORed into bO at the next line, and bM is then rebuilt from aN.
        this.a.bM = this.a.M & this.a.E;
        this.a.bM ^= this.a.E;
        this.a.bO ^= this.a.bM;
        this.a.bM = this.a.M & (this.a.aN ^ -1);
        this.a.bM ^= this.a.R;
        this.a.t ^= this.a.bM;
        this.a.t = this.a.ay | this.a.t;
        this.a.bQ &= this.a.M;
        this.a.bQ ^= this.a.bw;
        this.a.bM = this.a.bD & (this.a.M ^ -1);
        this.a.bM ^= this.a.aO;
        this.a.bM &= this.a.bC ^ -1;
        this.a.bM ^= this.a.bj;
        this.a.bM = this.a.ae & (this.a.bM ^ -1);
        this.a.bM ^= this.a.aW;
        this.a.bi ^= this.a.bM;
        this.a.bM = this.a.M & this.a.E;
        this.a.bM &= this.a.ac ^ -1;
        this.a.aW = this.a.M & (this.a.E ^ -1);
        this.a.aW ^= this.a.R;
        this.a.aW &= this.a.ac ^ -1;
        this.a.aW ^= this.a.ba;
        // aW is first cleared where ay is 1, then d is XORed in, and finally U's bits are set by
        // the OR. Because d is XORed after the mask, d's bits pass through even where ay is 1;
        // swapping the two lines would clear them.
        this.a.aW = this.a.aW & (this.a.ay ^ -1);
        this.a.aW ^= this.a.d;
        this.a.aW = this.a.U | this.a.aW;
        this.a.d = this.a.M & this.a.bw;
        this.a.r ^= this.a.d;
        this.a.r = this.a.ae & this.a.r;
        this.a.d = this.a.M & (this.a.ci ^ -1);
        this.a.d ^= this.a.bJ;
        this.a.ba = this.a.ac | this.a.d;
        this.a.bM ^= this.a.d;
        this.a.bU |= this.a.M;
        this.a.bU ^= this.a.aJ;
        this.a.bU &= this.a.bC ^ -1;
        this.a.bU ^= this.a.aK;
        this.a.aK = this.a.M & this.a.ci;
        this.a.aK ^= this.a.bJ;
        this.a.B ^= this.a.aK;
        this.a.B = this.a.ay | this.a.B;
        this.a.B ^= this.a.bO;
        this.a.B |= this.a.U;
        this.a.bO = this.a.M & this.a.cb;
        this.a.bO ^= this.a.bJ;
        this.a.an &= this.a.M;
        this.a.an ^= this.a.as;
        this.a.bN ^= this.a.an;
        this.a.an = this.a.M & (this.a.bJ ^ -1);
        this.a.an ^= this.a.cb;
        this.a.bS ^= this.a.an;
        this.a.ck ^= this.a.an;
        this.a.ck &= this.a.ay ^ -1;
        this.a.af |= this.a.M;
        this.a.af ^= this.a.as;
        this.a.af = this.a.bC | this.a.af;
        this.a.af ^= this.a.aM;
        this.a.af = this.a.ae & this.a.af;
        this.a.af ^= this.a.bN;
        // Z is updated only here, by XOR with the finished af. af is then restarted as (M & E) ^
        // aN and carried through further steps into a second result, so the first af value exists
        // only inside Z.
        this.a.Z ^= this.a.af;
        this.a.af = this.a.M & this.a.E;
        this.a.af ^= this.a.aN;
        this.a.aN = this.a.ac & (this.a.af ^ -1);
        this.a.aN ^= this.a.an;
        this.a.aN &= this.a.ay ^ -1;
        this.a.aN ^= this.a.bM;
        this.a.aN = this.a.U | this.a.aN;
        this.a.af = this.a.ac | this.a.af;
        this.a.af ^= this.a.bI;
        this.a.af = this.a.ay | this.a.af;
        this.a.af ^= this.a.bS;
        this.a.af &= this.a.U ^ -1;
        this.a.bS = this.a.M & (this.a.ao ^ -1);
        this.a.bS = this.a.ac | this.a.bS;
        this.a.bS ^= this.a.bO;
        this.a.t ^= this.a.bS;
        this.a.aW ^= this.a.t;
        // j absorbs the aW chain, and aW is immediately reused as j ^ bE. The next lines produce
        // the combinations of j and bE that the bl-driven block later consumes: bE & ~j, stored
        // twice in bS and bI, and j & ~bE through the bM pair.
        this.a.j ^= this.a.aW;
        this.a.aW = this.a.j ^ this.a.bE;
        this.a.t = this.a.aW & (this.a.al ^ -1);
        this.a.bS = this.a.bE & (this.a.j ^ -1);
        this.a.bO = this.a.bS & this.a.al;
        this.a.bI = this.a.bE & (this.a.j ^ -1);
        // bM = (bE & j) ^ j is j & ~bE. With j = 1100 and bE = 1010 that is 1000 ^ 1100 = 0100.
        this.a.bM = this.a.bE & this.a.j;
        this.a.bM ^= this.a.j;
        this.a.t ^= this.a.bM;
        this.a.t = this.a.aL & (this.a.t ^ -1);
        this.a.bD = this.a.M & (this.a.bD ^ -1);
        this.a.bD ^= this.a.bw;
        this.a.bD = this.a.bC | this.a.bD;
        this.a.bD ^= this.a.bQ;
        this.a.bD = this.a.ae & (this.a.bD ^ -1);
        this.a.bD ^= this.a.bU;
        // ad absorbs the bD chain and resolves the F-block words that have waited since the start.
        // bK, cx, ag, cF, cC, cD, cA, cE, cy, cw, s and cB are each masked or combined with ad
        // before they are folded into aI, k and bu.
        this.a.ad ^= this.a.bD;
        this.a.bK &= this.a.ad;
        this.a.bK ^= this.a.bX;
        this.a.bK = this.a.V & (this.a.bK ^ -1);
        this.a.cx |= this.a.ad;
        this.a.cx ^= this.a.bX;
        this.a.aH ^= this.a.cx;
        this.a.ag &= this.a.ad ^ -1;
        this.a.ag ^= this.a.bR;
        this.a.ag &= this.a.V;
        this.a.cx = this.a.cy & this.a.ad;
        this.a.cx ^= this.a.ce;
        this.a.bK ^= this.a.cx;
        this.a.bK = this.a.aL & (this.a.bK ^ -1);
        this.a.bK ^= this.a.aH;
        this.a.aI ^= this.a.bK;
        this.a.bK = this.a.ad & this.a.bR;
        this.a.bK ^= this.a.al;
        this.a.cF = this.a.ad & (this.a.cF ^ -1);
        this.a.cF ^= this.a.i;
        this.a.cF = this.a.V & (this.a.cF ^ -1);
        this.a.cC &= this.a.ad;
        this.a.cC ^= this.a.cA;
        this.a.cC = this.a.V & (this.a.cC ^ -1);
        this.a.cC ^= this.a.bK;
        this.a.bK = this.a.cB & this.a.ad;
        this.a.bK ^= this.a.cD;
        this.a.bK &= this.a.V;
        this.a.cD = this.a.ad | this.a.al;
        this.a.cD ^= this.a.aR;
        this.a.cA = this.a.ad & (this.a.aR ^ -1);
        this.a.cA ^= this.a.bZ;
        this.a.cA &= this.a.V;
        this.a.cA ^= this.a.cD;
        this.a.cE &= this.a.ad ^ -1;
        this.a.cE ^= this.a.bR;
        this.a.cy = this.a.ad & (this.a.cy ^ -1);
        this.a.cy ^= this.a.al;
        this.a.cF ^= this.a.cy;
        this.a.cF = this.a.aL & (this.a.cF ^ -1);
        this.a.cF ^= this.a.cA;
        // ae is read here only as an input to cF. It is overwritten later in the method (with ch &
        // ~cf, and again with G | cv), so cF must be computed before those lines.
        this.a.cF ^= this.a.ae;
        this.a.cw = this.a.ad & (this.a.cw ^ -1);
        this.a.cw ^= this.a.aR;
        this.a.ag ^= this.a.cw;
        this.a.s &= this.a.ad;
        this.a.s ^= this.a.W;
        this.a.bK ^= this.a.s;
        this.a.bK = this.a.aL & (this.a.bK ^ -1);
        this.a.bK ^= this.a.cC;
        this.a.k ^= this.a.bK;
        this.a.cB &= this.a.ad;
        this.a.cB ^= this.a.cz;
        this.a.cB = this.a.V & (this.a.cB ^ -1);
        this.a.cB ^= this.a.cE;
        this.a.cB = this.a.aL & this.a.cB;
        this.a.cB ^= this.a.ag;
        this.a.bu ^= this.a.cB;
        this.a.aS = this.a.M & (this.a.aS ^ -1);
        this.a.aS ^= this.a.aq;
        this.a.aS &= this.a.bC ^ -1;
        this.a.aq = this.a.M & (this.a.E ^ -1);
        this.a.aq ^= this.a.bJ;
        this.a.aq &= this.a.ac;
        this.a.aq ^= this.a.bB;
        this.a.bB = this.a.M & (this.a.ci ^ -1);
        this.a.bB ^= this.a.bv;
        this.a.ba ^= this.a.bB;
        this.a.ck ^= this.a.ba;
        this.a.af ^= this.a.ck;
        // bz absorbs af, which at this point holds the U-masked expression XORed with ck. The new
        // bz later masks or gates cc, au, cm, aw, aP, bp, cr and cp once bn is known.
        this.a.bz ^= this.a.af;
        this.a.bv = this.a.M & this.a.bv;
        this.a.bv ^= this.a.E;
        this.a.bv = this.a.ac | this.a.bv;
        this.a.bv ^= this.a.d;
        this.a.bv &= this.a.ay ^ -1;
        this.a.bv ^= this.a.aq;
        this.a.aN ^= this.a.bv;
        this.a.br ^= this.a.aN;
        this.a.aN = this.a.br | this.a.H;
        this.a.bv = this.a.bY & (this.a.br ^ -1);
        this.a.ao = this.a.M & (this.a.ao ^ -1);
        this.a.ao ^= this.a.bx;
        this.a.by ^= this.a.ao;
        this.a.by = this.a.ay | this.a.by;
        this.a.by ^= this.a.bh;
        this.a.B ^= this.a.by;
        // aj absorbs B. The lines after it build many AND/OR/XOR combinations of aj with h, L, F,
        // p and the h/L words from above (bH, aA, bL, aa and cj). These are the inputs that the
        // D-driven block below combines.
        this.a.aj ^= this.a.B;
        this.a.B = this.a.aj & (this.a.h ^ -1);
        this.a.by = this.a.aj & this.a.h;
        this.a.by ^= this.a.L;
        this.a.bh = this.a.aj & this.a.bH;
        this.a.ao = this.a.aj & this.a.h;
        this.a.ao ^= this.a.bL;
        // bx = F & ~aj. The later cz = F & ~cE, with cE = aj & F, gives the same value, and bJ =
        // (aj | F) & ~F equals aj & ~F.
        this.a.bx = this.a.F & (this.a.aj ^ -1);
        this.a.aq = this.a.aj & (this.a.p ^ -1);
        this.a.d = this.a.aj & this.a.aA;
        this.a.d ^= this.a.bH;
        this.a.af = this.a.aj & (this.a.h ^ -1);
        this.a.af ^= this.a.bH;
        this.a.ck = this.a.aj & (this.a.L ^ -1);
        this.a.ck ^= this.a.bL;
        this.a.ba = this.a.aa ^ this.a.aj;
        this.a.bB = this.a.aj | this.a.F;
        this.a.bJ = this.a.bB & (this.a.F ^ -1);
        this.a.cB = this.a.p | this.a.bB;
        this.a.ag = this.a.bB & (this.a.p ^ -1);
        this.a.cE = this.a.aj & this.a.F;
        this.a.cz = this.a.F & (this.a.cE ^ -1);
        this.a.bK = this.a.cz & (this.a.p ^ -1);
        this.a.cC = this.a.p | this.a.cz;
        this.a.s = this.a.bL ^ this.a.aj;
        this.a.W = this.a.aj & this.a.h;
        this.a.cw = this.a.aj ^ this.a.F;
        this.a.aR = this.a.aj & (this.a.bH ^ -1);
        this.a.aR ^= this.a.h;
        this.a.aa = this.a.aj & (this.a.aa ^ -1);
        this.a.aa ^= this.a.L;
        this.a.cA = this.a.aj & this.a.aA;
        this.a.cA ^= this.a.h;
        this.a.cy = this.a.aj & (this.a.F ^ -1);
        this.a.cy &= this.a.p ^ -1;
        this.a.bR = this.a.aj & this.a.cj;
        this.a.bR ^= this.a.bH;
        this.a.cD = this.a.aj & this.a.h;
        this.a.cD ^= this.a.bH;
        this.a.bH = this.a.M & (this.a.E ^ -1);
        this.a.bH ^= this.a.bj;
        this.a.aS ^= this.a.bH;
        this.a.r ^= this.a.aS;
        // D absorbs r, and r is immediately reused for (D & ~h) ^ by. In the block that follows,
        // many of the aj/h words are masked by ~D, then by ~ab, then combined through T, and the
        // results are folded into c, cd and e.
        this.a.D ^= this.a.r;
        this.a.r = this.a.D & (this.a.h ^ -1);
        this.a.r ^= this.a.by;
        this.a.cA &= this.a.D ^ -1;
        this.a.cA ^= this.a.s;
        this.a.s = this.a.bh & (this.a.D ^ -1);
        this.a.s ^= this.a.L;
        this.a.s &= this.a.ab ^ -1;
        this.a.bR &= this.a.D ^ -1;
        this.a.bR ^= this.a.W;
        this.a.bL |= this.a.D;
        this.a.bL ^= this.a.ao;
        this.a.bL &= this.a.ab ^ -1;
        this.a.ao = this.a.cD & (this.a.D ^ -1);
        this.a.ao ^= this.a.aA;
        this.a.ao &= this.a.ab ^ -1;
        this.a.aA = this.a.cj & (this.a.D ^ -1);
        this.a.aA ^= this.a.cD;
        this.a.aA &= this.a.ab ^ -1;
        this.a.aA ^= this.a.bR;
        this.a.aA = this.a.T & (this.a.aA ^ -1);
        this.a.bR = this.a.D & (this.a.h ^ -1);
        this.a.bR ^= this.a.cj;
        this.a.cj = this.a.d & (this.a.D ^ -1);
        this.a.cj ^= this.a.aa;
        this.a.ao ^= this.a.cj;
        this.a.ao = this.a.T & (this.a.ao ^ -1);
        this.a.cj = this.a.v & (this.a.D ^ -1);
        this.a.aa = this.a.D | this.a.ba;
        this.a.aa &= this.a.ab ^ -1;
        this.a.ck |= this.a.D;
        this.a.ck ^= this.a.af;
        this.a.ck |= this.a.ab;
        this.a.ck ^= this.a.r;
        this.a.aA ^= this.a.ck;
        // c receives only this XOR. aA is then restarted as D & B and run through the same ab and
        // T masking pattern, ending in w below.
        this.a.c ^= this.a.aA;
        this.a.aA = this.a.D & this.a.B;
        this.a.aA &= this.a.ab ^ -1;
        this.a.aA ^= this.a.bR;
        this.a.aA = this.a.T & (this.a.aA ^ -1);
        this.a.bR = this.a.aR & (this.a.D ^ -1);
        this.a.bR ^= this.a.by;
        this.a.aa ^= this.a.bR;
        this.a.ao ^= this.a.aa;
        this.a.cd ^= this.a.ao;
        this.a.bh = this.a.D & (this.a.bh ^ -1);
        this.a.bh ^= this.a.aR;
        this.a.s ^= this.a.bh;
        this.a.ba = this.a.D & (this.a.ba ^ -1);
        this.a.ba ^= this.a.by;
        this.a.bL ^= this.a.ba;
        this.a.bL = this.a.T & (this.a.bL ^ -1);
        this.a.bL ^= this.a.s;
        this.a.e ^= this.a.bL;
        this.a.B = this.a.D & this.a.B;
        this.a.B ^= this.a.d;
        this.a.B |= this.a.ab;
        this.a.B ^= this.a.cA;
        this.a.aA ^= this.a.B;
        // w absorbs aA and, together with cF, produces the full set of two-input combinations: cF
        // | w, cF ^ w, cF & ~w, w & ~cF and cF & w. d = cA | w equals aA (cF | w), and s = w & ~bL
        // equals ba (w & cF).
        this.a.w ^= this.a.aA;
        this.a.aA = this.a.cF | this.a.w;
        this.a.B = this.a.cF ^ this.a.w;
        this.a.cA = this.a.cF & (this.a.w ^ -1);
        this.a.d = this.a.cA | this.a.w;
        this.a.bL = this.a.w & (this.a.cF ^ -1);
        this.a.s = this.a.w & (this.a.bL ^ -1);
        this.a.ba = this.a.w & this.a.cF;
        this.a.at ^= this.a.a;
        this.a.bk ^= this.a.at;
        this.a.bk = this.a.bn & (this.a.bk ^ -1);
        this.a.bk ^= this.a.aQ;
        this.a.aY ^= this.a.bk;
        // S absorbs aY, and the next lines combine S with bC and bs. bk and aY get the same value,
        // S & ~bC & ~bs, from the two masking lines, then diverge.
        this.a.S ^= this.a.aY;
        this.a.aY = this.a.S & (this.a.bC ^ -1);
        this.a.bk = this.a.aY & (this.a.bs ^ -1);
        this.a.aY &= this.a.bs ^ -1;
        this.a.aQ = this.a.bC | this.a.S;
        // at = (bs | aQ) ^ aQ equals bs & ~aQ. With bs = 0110 and aQ = 0011 it is 0111 ^ 0011 =
        // 0100.
        this.a.at = this.a.bs | this.a.aQ;
        this.a.at ^= this.a.aQ;
        this.a.aE ^= this.a.at;
        // The "K | x" form used for aE, aV, aX, au, aR and ch sets every bit where K is 1. The "be
        // | x" and "& ~be" forms applied to cg, aE, aR and ch likewise force bits where be is 1. K
        // itself is updated only near the end, after all these reads.
        this.a.aE = this.a.K | this.a.aE;
        this.a.at = this.a.aQ & (this.a.bC ^ -1);
        this.a.at = this.a.bs | this.a.at;
        this.a.aY ^= this.a.aQ;
        this.a.aY = this.a.ae & (this.a.aY ^ -1);
        this.a.aY ^= this.a.bC;
        this.a.cg ^= this.a.aY;
        this.a.cg = this.a.be | this.a.cg;
        this.a.aY = this.a.bC & (this.a.S ^ -1);
        this.a.aV ^= this.a.aY;
        this.a.aV &= this.a.ae;
        this.a.aE ^= this.a.aV;
        this.a.aE &= this.a.be ^ -1;
        this.a.aV = this.a.aY & (this.a.bs ^ -1);
        this.a.aV &= this.a.ae ^ -1;
        this.a.aV = this.a.K | this.a.aV;
        this.a.aY &= this.a.bs ^ -1;
        this.a.aY ^= this.a.aQ;
        this.a.aX ^= this.a.aY;
        this.a.aX = this.a.K | this.a.aX;
        this.a.aY = this.a.S ^ this.a.bC;
        this.a.a = this.a.bs | this.a.aY;
        this.a.a ^= this.a.aQ;
        this.a.by = this.a.ae & (this.a.a ^ -1);
        this.a.bk ^= this.a.aY;
        this.a.bk = this.a.ae | this.a.bk;
        this.a.bh = this.a.S & this.a.bC;
        this.a.au ^= this.a.bh;
        this.a.au = this.a.K | this.a.au;
        this.a.aR = this.a.bh & (this.a.bs ^ -1);
        this.a.aR ^= this.a.aQ;
        this.a.aR = this.a.K | this.a.aR;
        this.a.ao = this.a.bs | this.a.bh;
        this.a.ao ^= this.a.bh;
        this.a.ch ^= this.a.ao;
        this.a.ch = this.a.K | this.a.ch;
        this.a.ao = this.a.bh & this.a.ae;
        this.a.aa = this.a.bs | this.a.bh;
        this.a.aa ^= this.a.aY;
        this.a.ao ^= this.a.aa;
        this.a.aV ^= this.a.ao;
        this.a.ao = this.a.bC & (this.a.bh ^ -1);
        this.a.aa = this.a.bs | this.a.ao;
        this.a.aa = this.a.ae & (this.a.aa ^ -1);
        this.a.bR = this.a.bs | this.a.ao;
        this.a.bR ^= this.a.aQ;
        this.a.aa ^= this.a.bR;
        this.a.aR ^= this.a.aa;
        this.a.aR &= this.a.be ^ -1;
        this.a.at ^= this.a.ao;
        this.a.ca ^= this.a.at;
        this.a.au ^= this.a.ca;
        this.a.cg ^= this.a.au;
        // x absorbs cg, and cg is restarted as bJ ^ x. The x-driven lines that follow mix x with
        // aj, F, p, cE, bB, cw and bJ. Most results are gated by h and then by N before reaching
        // G, Y and ac.
        this.a.x ^= this.a.cg;
        this.a.cg = this.a.bJ ^ this.a.x;
        this.a.au = this.a.p | this.a.cg;
        this.a.ca = this.a.cg & this.a.p;
        this.a.ca ^= this.a.cg;
        this.a.ca = this.a.h & (this.a.ca ^ -1);
        this.a.cg = this.a.x & (this.a.cE ^ -1);
        this.a.cg ^= this.a.bB;
        this.a.aq ^= this.a.cg;
        this.a.aq = this.a.h & (this.a.aq ^ -1);
        this.a.ao = this.a.x & this.a.cw;
        this.a.ao ^= this.a.bB;
        this.a.ao |= this.a.p;
        this.a.aa = this.a.x & (this.a.bB ^ -1);
        this.a.aa ^= this.a.bx;
        this.a.au ^= this.a.aa;
        this.a.au = this.a.h & (this.a.au ^ -1);
        this.a.aa = this.a.x & this.a.aj;
        this.a.ao ^= this.a.aa;
        this.a.au ^= this.a.ao;
        this.a.au = this.a.N & this.a.au;
        this.a.ao = this.a.x & (this.a.cE ^ -1);
        this.a.ao ^= this.a.bx;
        this.a.cy ^= this.a.ao;
        this.a.aq ^= this.a.cy;
        this.a.aq = this.a.N & this.a.aq;
        this.a.cy = this.a.x & this.a.aj;
        this.a.cy ^= this.a.F;
        this.a.bK ^= this.a.cy;
        this.a.bK = this.a.h & this.a.bK;
        this.a.cy = this.a.x & (this.a.bB ^ -1);
        this.a.cy ^= this.a.bJ;
        this.a.bK ^= this.a.cy;
        this.a.bK = this.a.N & (this.a.bK ^ -1);
        this.a.cw = this.a.x & (this.a.cw ^ -1);
        this.a.cw ^= this.a.cE;
        this.a.ag ^= this.a.cw;
        this.a.cw = this.a.x & this.a.bB;
        this.a.cw ^= this.a.cz;
        this.a.cC ^= this.a.cw;
        this.a.cC = this.a.h & this.a.cC;
        this.a.aF ^= this.a.cw;
        this.a.aD ^= this.a.aF;
        this.a.bK ^= this.a.aD;
        this.a.bK ^= this.a.bs;
        this.a.aD = this.a.x & this.a.aj;
        this.a.aD ^= this.a.aj;
        this.a.aD &= this.a.p;
        this.a.aD = this.a.h & (this.a.aD ^ -1);
        this.a.aD ^= this.a.ag;
        this.a.ag = this.a.x & (this.a.bB ^ -1);
        this.a.ag ^= this.a.bB;
        this.a.cB ^= this.a.ag;
        this.a.cB = this.a.h & this.a.cB;
        this.a.cB = this.a.N & (this.a.cB ^ -1);
        this.a.cB ^= this.a.aD;
        // G absorbs cB. The next lines give cB, aD and ag the same value, G & ~cd, and set bB =
        // (cd | G) ^ G, which is cd & ~G. For cd = 1010 and G = 0110 that is 1110 ^ 0110 = 1000.
        this.a.G ^= this.a.cB;
        this.a.cB = this.a.G & (this.a.cd ^ -1);
        this.a.aD = this.a.G & (this.a.cd ^ -1);
        this.a.ag = this.a.G & (this.a.cd ^ -1);
        this.a.bB = this.a.cd | this.a.G;
        this.a.bB ^= this.a.G;
        this.a.aF = this.a.cd | this.a.G;
        this.a.cw = this.a.x & (this.a.aj ^ -1);
        this.a.cw ^= this.a.bJ;
        this.a.bJ = this.a.cw ^ this.a.p;
        this.a.cC ^= this.a.bJ;
        this.a.aq ^= this.a.cC;
        // Y absorbs aq, and the combinations of Y and e follow. cE = e & ~cz, with cz = e & ~Y,
        // simplifies to e & Y, the same as cC. ao = e | cy, with cy = Y & ~e, equals aq (e | Y).
        this.a.Y ^= this.a.aq;
        this.a.aq = this.a.e | this.a.Y;
        this.a.cC = this.a.Y & this.a.e;
        this.a.bJ = this.a.Y ^ this.a.e;
        this.a.cz = this.a.e & (this.a.Y ^ -1);
        this.a.cE = this.a.e & (this.a.cz ^ -1);
        this.a.cy = this.a.Y & (this.a.e ^ -1);
        this.a.ao = this.a.e | this.a.cy;
        this.a.cw = this.a.p | this.a.cw;
        this.a.cw ^= this.a.cg;
        this.a.ca ^= this.a.cw;
        this.a.au ^= this.a.ca;
        this.a.ac ^= this.a.au;
        this.a.at = this.a.ae | this.a.at;
        this.a.at ^= this.a.a;
        this.a.at &= this.a.K ^ -1;
        this.a.bh = this.a.ae | this.a.bh;
        this.a.ch ^= this.a.bh;
        this.a.ch = this.a.be | this.a.ch;
        this.a.ch ^= this.a.aV;
        // bn absorbs ch and becomes the pivot, combined with bE, l, cf, P and bz. Its results feed
        // Q, o, bb, K, M, ay and y. Many of the words used here were last written well before this
        // line and now serve as fresh scratch words.
        this.a.bn ^= this.a.ch;
        this.a.ch = this.a.bn & (this.a.bE ^ -1);
        this.a.aV = this.a.ch & (this.a.l ^ -1);
        this.a.aV ^= this.a.bn;
        this.a.bh = this.a.cf | this.a.aV;
        this.a.bh ^= this.a.bn;
        this.a.bh = this.a.P | this.a.bh;
        this.a.ae = this.a.ch & (this.a.cf ^ -1);
        this.a.a = this.a.ch & (this.a.cf ^ -1);
        this.a.cc = this.a.bn & (this.a.cc ^ -1);
        this.a.cc ^= this.a.b;
        this.a.b = this.a.bz & this.a.cc;
        this.a.au = this.a.bn | this.a.ap;
        this.a.au &= this.a.bz ^ -1;
        this.a.au ^= this.a.cc;
        this.a.cc = this.a.bE & (this.a.bn ^ -1);
        this.a.ca = this.a.cc & (this.a.l ^ -1);
        this.a.cw = this.a.ca & (this.a.cf ^ -1);
        this.a.ca = this.a.cf | this.a.ca;
        this.a.bA = this.a.bn | this.a.bA;
        this.a.bA = this.a.am ^ this.a.bA;
        this.a.b ^= this.a.bA;
        this.a.bA = this.a.bE | this.a.bn;
        this.a.cg = this.a.l | this.a.bA;
        // bx = (cf | bA) ^ bA reduces to cf & ~bA. Example: cf = 1100 and bA = 1010 give 1110 ^
        // 1010 = 0100.
        this.a.bx = this.a.cf | this.a.bA;
        this.a.bx ^= this.a.bA;
        this.a.aa = this.a.bA & (this.a.l ^ -1);
        this.a.aa ^= this.a.bE;
        this.a.a = this.a.aa ^ this.a.a;
        this.a.a = this.a.P | this.a.a;
        // aa, bR and r all start as bA & ~l and are then combined differently: aa with cu, cf and
        // ck; bR with aS; and r with cf and later cg.
        this.a.aa = this.a.bA & (this.a.l ^ -1);
        this.a.bR = this.a.bA & (this.a.l ^ -1);
        this.a.aQ = this.a.bA & (this.a.bn ^ -1);
        this.a.ck = this.a.l | this.a.aQ;
        this.a.ck ^= this.a.ch;
        this.a.r = this.a.bA & (this.a.l ^ -1);
        this.a.r = this.a.cf | this.a.r;
        this.a.cm &= this.a.bn;
        this.a.cm = this.a.bz & (this.a.cm ^ -1);
        this.a.af = this.a.bE & this.a.bn;
        this.a.cD = this.a.af & (this.a.l ^ -1);
        this.a.cD ^= this.a.bn;
        this.a.W = this.a.cf | this.a.cD;
        this.a.cD = this.a.cD & this.a.cf;
        this.a.cD ^= this.a.bn;
        this.a.cD = this.a.P | this.a.cD;
        this.a.aS = this.a.bn & (this.a.af ^ -1);
        this.a.bH = this.a.l | this.a.aS;
        this.a.bH ^= this.a.bA;
        this.a.ca = this.a.bH ^ this.a.ca;
        this.a.bh = this.a.ca ^ this.a.bh;
        this.a.bR = this.a.aS ^ this.a.bR;
        this.a.av = this.a.bR ^ this.a.av;
        this.a.av = this.a.av & (this.a.P ^ -1);
        this.a.av ^= this.a.bx;
        this.a.av = this.a.bi & (this.a.av ^ -1);
        this.a.cw = this.a.af ^ this.a.cw;
        this.a.bx = this.a.af & (this.a.l ^ -1);
        this.a.bx ^= this.a.cc;
        this.a.cc = this.a.l | this.a.bn;
        this.a.cc = this.a.bA ^ this.a.cc;
        this.a.cc = this.a.cf & (this.a.cc ^ -1);
        this.a.cc ^= this.a.bn;
        this.a.cc = this.a.cc & (this.a.P ^ -1);
        // g is masked by ~bn here and read in the bp chain below, before it is rebuilt from ay and
        // G.
        this.a.g &= this.a.bn ^ -1;
        this.a.aw = this.a.bn & this.a.aw;
        this.a.aw = this.a.aU ^ this.a.aw;
        this.a.aw = this.a.bz & this.a.aw;
        this.a.aw ^= this.a.cu;
        this.a.aw = this.a.cf | this.a.aw;
        this.a.aw = this.a.b ^ this.a.aw;
        // Q absorbs aw and then serves again as a mask for words built from Y and e (cE and cy).
        // aw is reused as bu | (Y ^ (Q & ~cE)) and is not touched again until the final line.
        this.a.Q ^= this.a.aw;
        this.a.aw = this.a.Q & (this.a.cE ^ -1);
        this.a.aw = this.a.Y ^ this.a.aw;
        this.a.aw = this.a.bu | this.a.aw;
        this.a.b = this.a.Q & (this.a.cy ^ -1);
        this.a.cu = this.a.bE ^ this.a.bn;
        this.a.aU = this.a.cu & (this.a.l ^ -1);
        this.a.aU = this.a.af ^ this.a.aU;
        this.a.W = this.a.aU ^ this.a.W;
        this.a.cD = this.a.W ^ this.a.cD;
        this.a.cg = this.a.cu ^ this.a.cg;
        this.a.r = this.a.cg ^ this.a.r;
        this.a.a = this.a.r ^ this.a.a;
        this.a.av = this.a.a ^ this.a.av;
        // o absorbs av. Most following pairs form o & x or o & ~x and XOR it with a word from the
        // w/cF set, giving the o-weighted combinations stored in av, r, cg, W, aU, af, d, bA, bR,
        // aS, ca, bH and ba.
        this.a.o ^= this.a.av;
        this.a.av = this.a.o & this.a.cF;
        this.a.av = this.a.cF ^ this.a.av;
        this.a.a = this.a.aA ^ this.a.o;
        this.a.r = this.a.o & this.a.cF;
        this.a.r = this.a.w ^ this.a.r;
        this.a.cg = this.a.o & this.a.bL;
        this.a.W = this.a.o & (this.a.cF ^ -1);
        this.a.W = this.a.cF ^ this.a.W;
        this.a.aU = this.a.o & this.a.w;
        this.a.aU = this.a.bL ^ this.a.aU;
        this.a.af = this.a.o & this.a.cA;
        this.a.af = this.a.d ^ this.a.af;
        this.a.d = this.a.o & this.a.d;
        this.a.d = this.a.ba ^ this.a.d;
        this.a.bA = this.a.o & (this.a.B ^ -1);
        this.a.bA = this.a.bL ^ this.a.bA;
        this.a.bR = this.a.o & (this.a.cF ^ -1);
        this.a.bR = this.a.w ^ this.a.bR;
        this.a.aS = this.a.o & (this.a.cF ^ -1);
        this.a.aS = this.a.cA ^ this.a.aS;
        this.a.ca = this.a.o & this.a.B;
        this.a.ca = this.a.B ^ this.a.ca;
        this.a.bH = this.a.o & (this.a.aA ^ -1);
        this.a.bH = this.a.ba ^ this.a.bH;
        this.a.ba = this.a.o & this.a.cF;
        this.a.ba = this.a.cA ^ this.a.ba;
        this.a.cA = this.a.cu & (this.a.l ^ -1);
        this.a.cA = this.a.ch ^ this.a.cA;
        this.a.ae = this.a.cA ^ this.a.ae;
        this.a.ae = this.a.ae & (this.a.P ^ -1);
        this.a.ae = this.a.bi & (this.a.ae ^ -1);
        this.a.cA = this.a.cf | this.a.cu;
        this.a.cA = this.a.aV ^ this.a.cA;
        this.a.cA &= this.a.P ^ -1;
        this.a.cA = this.a.cw ^ this.a.cA;
        this.a.cA = this.a.bi & this.a.cA;
        this.a.cA = this.a.bh ^ this.a.cA;
        this.a.bb ^= this.a.cA;
        this.a.aa = this.a.cu ^ this.a.aa;
        this.a.aa = this.a.cf | this.a.aa;
        this.a.aa = this.a.ck ^ this.a.aa;
        this.a.cc = this.a.aa ^ this.a.cc;
        this.a.ae = this.a.cc ^ this.a.ae;
        // K absorbs ae only here, after every K | x read above, so those reads saw the earlier K.
        this.a.K ^= this.a.ae;
        this.a.cq &= this.a.bn ^ -1;
        this.a.aP = this.a.bn & this.a.aP;
        this.a.aP = this.a.bz & this.a.aP;
        this.a.bp = this.a.bn & (this.a.bp ^ -1);
        this.a.bp = this.a.cv ^ this.a.bp;
        this.a.bp = this.a.bz & this.a.bp;
        this.a.bp = this.a.g ^ this.a.bp;
        this.a.bp = this.a.cf | this.a.bp;
        this.a.cr = this.a.bn & this.a.cr;
        this.a.cr = this.a.aT ^ this.a.cr;
        this.a.cr = this.a.bz & this.a.cr;
        this.a.cr = this.a.cq ^ this.a.cr;
        this.a.cr = this.a.cf | this.a.cr;
        this.a.cr = this.a.au ^ this.a.cr;
        this.a.M ^= this.a.cr;
        this.a.cr = this.a.cf | this.a.bn;
        this.a.cr = this.a.bx ^ this.a.cr;
        this.a.cr = this.a.P | this.a.cr;
        this.a.cs = this.a.bn & (this.a.cs ^ -1);
        this.a.cs ^= this.a.ai;
        this.a.ai = this.a.l | this.a.bn;
        this.a.ai = this.a.cf | this.a.ai;
        this.a.ai = this.a.aQ ^ this.a.ai;
        this.a.cr = this.a.ai ^ this.a.cr;
        this.a.cr = this.a.bi & (this.a.cr ^ -1);
        this.a.cr = this.a.cD ^ this.a.cr;
        // ay absorbs cr, and the following lines build combinations of ay, G and cd. aT = G & ~(G
        // & ~ay) simplifies to G & ay, and ae = G | cv, with cv = ay & ~G, equals G | ay, the
        // value cr took first.
        this.a.ay ^= this.a.cr;
        this.a.cr = this.a.G | this.a.ay;
        this.a.cD = this.a.cd | this.a.cr;
        this.a.cr = this.a.cd | this.a.cr;
        this.a.cr ^= this.a.ay;
        this.a.ai = this.a.ay ^ this.a.G;
        this.a.aQ = this.a.cd | this.a.ai;
        this.a.bx = this.a.ai & (this.a.cd ^ -1);
        this.a.au = this.a.ai ^ this.a.cd;
        this.a.cq = this.a.G & (this.a.ay ^ -1);
        this.a.aT = this.a.G & (this.a.cq ^ -1);
        this.a.aT = this.a.cd | this.a.aT;
        this.a.aT ^= this.a.cq;
        this.a.cB ^= this.a.cq;
        this.a.bx ^= this.a.cq;
        this.a.g = this.a.ay & this.a.G;
        this.a.g ^= this.a.cd;
        this.a.cv = this.a.ay & (this.a.G ^ -1);
        this.a.ae = this.a.G | this.a.cv;
        this.a.aQ = this.a.ae ^ this.a.aQ;
        this.a.ae &= this.a.cd ^ -1;
        this.a.ae = this.a.ay ^ this.a.ae;
        this.a.cc = this.a.cd | this.a.cv;
        this.a.cc = this.a.ai ^ this.a.cc;
        this.a.ai = this.a.cv & (this.a.cd ^ -1);
        this.a.ag ^= this.a.cv;
        this.a.cp = this.a.bn & (this.a.cp ^ -1);
        this.a.cp ^= this.a.bY;
        this.a.cp = this.a.bz & (this.a.cp ^ -1);
        this.a.cp ^= this.a.cs;
        this.a.bp ^= this.a.cp;
        // y absorbs bp, and most y-based words are then gated by aI through aI & ~x or x &= aI. aI
        // itself was last written when bK was folded into it in the ad block.
        this.a.y ^= this.a.bp;
        this.a.cr &= this.a.y ^ -1;
        this.a.cr ^= this.a.au;
        this.a.bp = this.a.bB & this.a.y;
        this.a.bp ^= this.a.aF;
        this.a.bp = this.a.aI & (this.a.bp ^ -1);
        this.a.ae |= this.a.y;
        this.a.aD = this.a.y & (this.a.aD ^ -1);
        this.a.aD ^= this.a.aQ;
        this.a.bB &= this.a.y;
        this.a.bB ^= this.a.cD;
        this.a.bp ^= this.a.bB;
        this.a.bB = this.a.cq & (this.a.y ^ -1);
        this.a.bB ^= this.a.cq;
        this.a.bB = this.a.aI & (this.a.bB ^ -1);
        this.a.bB ^= this.a.aD;
        this.a.cc = this.a.y & (this.a.cc ^ -1);
        this.a.cc ^= this.a.au;
        this.a.aF = this.a.y & (this.a.aF ^ -1);
        this.a.aF ^= this.a.bx;
        this.a.aF = this.a.aI & (this.a.aF ^ -1);
        this.a.aF ^= this.a.ae;
        this.a.cq = this.a.y & (this.a.cq ^ -1);
        this.a.cq ^= this.a.ay;
        this.a.cq = this.a.aI & (this.a.cq ^ -1);
        this.a.cq ^= this.a.cr;
        this.a.aT ^= this.a.y;
        this.a.cr = this.a.y & (this.a.g ^ -1);
        this.a.cr ^= this.a.ay;
        this.a.cr &= this.a.aI;
        this.a.cr ^= this.a.aT;
        this.a.g |= this.a.y;
        this.a.g ^= this.a.au;
        this.a.g = this.a.aI & (this.a.g ^ -1);
        this.a.au = this.a.G | this.a.y;
        this.a.ag &= this.a.y;
        this.a.ag ^= this.a.cB;
        this.a.ag = this.a.aI & (this.a.ag ^ -1);
        this.a.ag ^= this.a.cc;
        this.a.cc = this.a.y & (this.a.G ^ -1);
        this.a.ai &= this.a.y;
        this.a.ai ^= this.a.G;
        this.a.g ^= this.a.ai;
        this.a.ai = this.a.y & (this.a.G ^ -1);
        this.a.ct &= this.a.bn;
        this.a.ct ^= this.a.bG;
        this.a.aP ^= this.a.ct;
        this.a.aP &= this.a.cf ^ -1;
        this.a.am = this.a.bn & (this.a.am ^ -1);
        this.a.am ^= this.a.cl;
        this.a.cm ^= this.a.am;
        this.a.aP ^= this.a.cm;
        this.a.aP ^= this.a.S;
        this.a.bs = this.a.S & (this.a.bs ^ -1);
        this.a.bs ^= this.a.aY;
        this.a.bk ^= this.a.bs;
        this.a.at ^= this.a.bk;
        this.a.aR ^= this.a.at;
        // bl absorbs aR and, together with j, bE and al, drives the block that ends at E, O, m and
        // A. aR, at, bk, aY, aW, S, am, cm and bS serve as scratch words here, and several are
        // reassigned more than once, so statement order decides which value each read sees.
        this.a.bl ^= this.a.aR;
        this.a.aR = this.a.j & (this.a.bl ^ -1);
        this.a.at = this.a.bE & this.a.aR;
        this.a.bk = this.a.bl & this.a.j;
        this.a.aY = this.a.bE & this.a.bk;
        this.a.aY ^= this.a.aR;
        this.a.aY |= this.a.al;
        this.a.aR = this.a.j | this.a.bl;
        this.a.aR = this.a.bE & (this.a.aR ^ -1);
        this.a.aR &= this.a.al;
        this.a.aR ^= this.a.aW;
        this.a.aW = this.a.bl & (this.a.j ^ -1);
        this.a.S = this.a.bE & this.a.aW;
        this.a.S ^= this.a.aW;
        this.a.S &= this.a.al;
        this.a.at ^= this.a.aW;
        this.a.cm = this.a.al | this.a.at;
        this.a.at &= this.a.al;
        this.a.aW = this.a.j | this.a.aW;
        this.a.am = this.a.bE & this.a.aW;
        this.a.am ^= this.a.bk;
        this.a.at ^= this.a.am;
        this.a.aW ^= this.a.bE;
        this.a.aW &= this.a.al;
        this.a.aW ^= this.a.bM;
        this.a.aW = this.a.aL & (this.a.aW ^ -1);
        this.a.bM = this.a.bl & (this.a.al ^ -1);
        this.a.bM ^= this.a.bS;
        this.a.bM = this.a.aL & (this.a.bM ^ -1);
        this.a.bM ^= this.a.at;
        this.a.bM &= this.a.bi ^ -1;
        this.a.at = this.a.bl ^ this.a.j;
        this.a.bO ^= this.a.at;
        this.a.bO = this.a.aL & this.a.bO;
        this.a.bO ^= this.a.aR;
        this.a.aR = this.a.bE & (this.a.at ^ -1);
        this.a.aR = this.a.j ^ this.a.aR;
        this.a.bS = this.a.al | this.a.aR;
        this.a.aR = this.a.al | this.a.aR;
        this.a.am = this.a.bE & (this.a.at ^ -1);
        this.a.am ^= this.a.bl;
        this.a.aR ^= this.a.am;
        this.a.aR = this.a.aL & (this.a.aR ^ -1);
        this.a.aR ^= this.a.cm;
        this.a.aR &= this.a.bi ^ -1;
        this.a.cm = this.a.bE & (this.a.at ^ -1);
        this.a.cm = this.a.al | this.a.cm;
        this.a.bk = this.a.bE & (this.a.bl ^ -1);
        this.a.bk ^= this.a.at;
        this.a.bk ^= this.a.al;
        this.a.bI ^= this.a.bl;
        this.a.aY ^= this.a.bI;
        this.a.t ^= this.a.aY;
        this.a.aR ^= this.a.t;
        // E absorbs aR, which by now carries t and aY. r, left over from the bn block, is then
        // masked by ~E.
        this.a.E ^= this.a.aR;
        this.a.r &= this.a.E ^ -1;
        this.a.aR = this.a.aL & this.a.bI;
        this.a.aR ^= this.a.bk;
        this.a.bM ^= this.a.aR;
        // O absorbs bM, after which O, y and G are combined. bx = y & ~ae, with ae = y & ~O,
        // simplifies to y & O. t and aY both start as O & ~y & ~G.
        this.a.O ^= this.a.bM;
        this.a.bM = this.a.O ^ this.a.y;
        this.a.aR = this.a.G | this.a.O;
        this.a.aR ^= this.a.bM;
        this.a.bk = this.a.O & (this.a.y ^ -1);
        this.a.t = this.a.bk & (this.a.G ^ -1);
        this.a.aY = this.a.bk & (this.a.G ^ -1);
        this.a.cl = this.a.y | this.a.bk;
        this.a.ct = this.a.cl & (this.a.G ^ -1);
        this.a.bG = this.a.cl & (this.a.G ^ -1);
        this.a.bG ^= this.a.y;
        this.a.ai ^= this.a.bk;
        this.a.cB = this.a.bk & (this.a.G ^ -1);
        this.a.cB ^= this.a.y;
        this.a.aT = this.a.O | this.a.y;
        this.a.au ^= this.a.aT;
        this.a.aT = this.a.O & (this.a.G ^ -1);
        this.a.ae = this.a.y & (this.a.O ^ -1);
        this.a.aY ^= this.a.ae;
        this.a.bx = this.a.y & (this.a.ae ^ -1);
        this.a.ct ^= this.a.bx;
        this.a.aD = this.a.G | this.a.bx;
        this.a.aD ^= this.a.ae;
        this.a.cD = this.a.ae & (this.a.G ^ -1);
        this.a.cD ^= this.a.cl;
        this.a.cl = this.a.ae ^ this.a.G;
        this.a.aQ = this.a.O & (this.a.G ^ -1);
        this.a.aQ ^= this.a.O;
        this.a.cp = this.a.O & this.a.y;
        this.a.cp &= this.a.G ^ -1;
        this.a.cp ^= this.a.bx;
        this.a.bS ^= this.a.bI;
        this.a.bS = this.a.aL & this.a.bS;
        this.a.cm ^= this.a.bI;
        this.a.bS ^= this.a.cm;
        this.a.bS |= this.a.bi;
        this.a.bS ^= this.a.bO;
        this.a.m ^= this.a.bS;
        this.a.bS = this.a.bE & this.a.bl;
        this.a.bS ^= this.a.at;
        this.a.at = this.a.al & this.a.bS;
        this.a.at ^= this.a.bI;
        this.a.aW ^= this.a.at;
        this.a.bS = this.a.al & (this.a.bS ^ -1);
        this.a.bS ^= this.a.am;
        this.a.bS = this.a.aL & this.a.bS;
        this.a.bS ^= this.a.S;
        this.a.bS |= this.a.bi;
        this.a.bS ^= this.a.aW;
        // A absorbs bS. The final block combines A with e, Y, cy, cz, cE, bJ and aq, masks most
        // results by Q and then by ~bu. The first pair gives bS = (A & e) ^ e, which equals e &
        // ~A.
        this.a.A ^= this.a.bS;
        this.a.bS = this.a.A & this.a.e;
        this.a.bS ^= this.a.e;
        this.a.bS = this.a.Q & (this.a.bS ^ -1);
        this.a.aW = this.a.A & this.a.cy;
        this.a.aW ^= this.a.e;
        this.a.S = this.a.Q & (this.a.aW ^ -1);
        this.a.aW = this.a.Q & (this.a.aW ^ -1);
        this.a.am = this.a.e ^ this.a.A;
        this.a.am = this.a.Q & (this.a.am ^ -1);
        this.a.at = this.a.A & this.a.bJ;
        this.a.at ^= this.a.bJ;
        this.a.bI = this.a.Q & (this.a.A ^ -1);
        this.a.bO = this.a.A & this.a.e;
        this.a.bO ^= this.a.cE;
        this.a.bO = this.a.Q & (this.a.bO ^ -1);
        this.a.cm = this.a.A & (this.a.cy ^ -1);
        this.a.cm ^= this.a.cz;
        this.a.bI ^= this.a.cm;
        this.a.bS ^= this.a.cm;
        this.a.bS &= this.a.bu ^ -1;
        this.a.cm = this.a.A & (this.a.e ^ -1);
        this.a.cm ^= this.a.cz;
        this.a.cm = this.a.Q & this.a.cm;
        // bx = (A & cz) ^ cz equals cz & ~A. With A = 0101 and cz = 0110 it is 0100 ^ 0110 = 0010.
        this.a.bx = this.a.A & this.a.cz;
        this.a.bx ^= this.a.cz;
        this.a.cs = this.a.A & (this.a.cz ^ -1);
        this.a.cs ^= this.a.Y;
        this.a.am ^= this.a.cs;
        this.a.am &= this.a.bu ^ -1;
        this.a.aq = this.a.A & (this.a.aq ^ -1);
        this.a.aq &= this.a.Q ^ -1;
        this.a.aq |= this.a.bu;
        this.a.aq = this.a.bI ^ this.a.aq;
        this.a.bI = this.a.A & this.a.Y;
        this.a.bI ^= this.a.cE;
        this.a.bI = this.a.Q & (this.a.bI ^ -1);
        this.a.cs = this.a.A & this.a.e;
        this.a.cs = this.a.Q & (this.a.cs ^ -1);
        this.a.cs ^= this.a.at;
        this.a.cs &= this.a.bu ^ -1;
        this.a.cv = this.a.A & (this.a.cz ^ -1);
        this.a.cv ^= this.a.e;
        this.a.b ^= this.a.cv;
        // The last statement folds b, built from Q & ~cy and the A/cz/e word cv, into aw, which
        // has waited since Q absorbed it. After return, every updated field stays in the shared
        // object for the next call.
        this.a.aw ^= this.a.b;
    }
}
