/*
 * Draws a PIN entry pad in one Android view: a title row, an optional amount row, a row of PIN
 * boxes and a 4 by 3 key grid whose ten digits sit in a shuffled order. Each constructor runs
 * init, which sets the colours and the digit shuffle. onSizeChanged then builds every rectangle
 * from the view size and keyLen, and both onDraw and the touch handler read those rectangles, so
 * keyLen and the display flags belong before layout. With a listener set, a release on a key
 * updates the entered string and the dot count and reports to the listener. The OK key hands the
 * whole string to onEnter and clears it.
 */
package ru.fenvavo.aisino_a90lib.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vanstone.page.widget.body.custom.IKeyBoard;
import com.vanstone.page.widget.body.custom.OnKeyBoardClickListener;
import com.vanstone.utils.CommonConvert;

import java.security.SecureRandom;

public class CustomKeyboard extends View implements IKeyBoard {
    /**
     * Receiver of every key event; while it is null, touches change no input state at all.
     */
    private OnKeyBoardClickListener mListener;

    private Paint paint;
    /**
     * Twelve key rectangles, indexed by key number minus one: 1 to 9 and 11 are digits, 10 is back
     * and 12 is OK; filled in onSizeChanged.
     */
    private RectF[] keyRectFs;
    /**
     * One rectangle per PIN box, reallocated by setKeyLen and filled only in onSizeChanged.
     */
    private RectF[] keyIn;
    /**
     * Key k from 1 to 9 shows and enters number[k], while key 11 uses number[0].
     */
    private int[] number;// 随机数字
    private int black;// 黑色
    private int white;// 白色
    private int gray;// 灰色
    private int textSize;// 字体大小
    private int textMsgSize;// 字体大小
    private float height;// 控件高度
    private float width;// 控件宽度

    /**
     * Digits entered so far: appended by digit keys, shortened by back, cut to keyLen characters
     * and cleared after OK.
     */
    private String KEYVALUE = "";// 键盘值
    /**
     * Copy of the entered string taken when OK or enter() reports it; it stays after the working
     * string is cleared.
     */
    private String crunchPinSaver;

    private final String KEY_CLEAR = "<";
    private final String KEY_DEL = "C";
    private final String KEY_ENTER = "OK";
    private final String KEY_CANCEL = "CANCEL";

    /**
     * Twelve keys in rows of three, four rows; onDraw and onTouchEvent tie key numbers 10, 11 and
     * 12 to this layout.
     */
    private int countBtn = 12;
    private int rows = 4;
    private int cell = 3;

    /**
     * Number of PIN boxes and the most digits kept; it also sets the box width in onSizeChanged.
     */
    private int keyLen = 6;

    private String delBitmapHex = "89504E470D0A1A0A0000000D494844520000003B00000024080600000037A542FD0000000473424954080808087C0864880000086A494441546881D559ED73545719FFFDCEBD3759B24D4836402204024BDE20D94426404B6BEDE2D4D80CEE4E6258A73440B54E6DFBA1FACD0FFE07EA8CE34CBF68A7B54CA95558933A2266889649A5E3387622A394CD4B43584B20A5BC24D94DB2C9EEBDE7F14316061112B2BBA9FAFB78EF39E7797EE73CE739CF0B9125F6EFDFFFB28874027838DBB5561A66A61383C1E07AC3301E1391A7007873A8D38A81994C4A13FD22C983001E21592C221300CE034892D439D5320388884172B58878499602199C6C4B4B8B3B2F2FEF3111791AC03E001AC00D921F00F8A9D63A06C0CEA9E6194044F201D4933C0C60F96443A1509ED6FACB5AEB8324BF945E748EE449A5D4EB53535367E3F1B8CECFCF97DCABBF3CB8DDEE552E97CB129118B960C00F4CB6BDBDBDD4B6ED5D4AA96749EE161117C919006F017807C0B9DEDEDE9995517DF9088542741C278905CB03F08064DBDBDB4B4564B752AA13C0E3008A008C89C85F44E4B8D6FA6F5D5D5D532BA376EEB02459BFDFEF524AED10910E92070008804F49BE07E047A954EAE2891327663390CDF45A2B3DE736D4623FFD7EBFE9F1789A45E430808EF4E7190061C7715E514A7D74E2C489C472853637375BA150C8B55C5D0F1D3A54E0F7FB337E2E8DFBFD686D6D2D72BBDD8D8661BC40F289B4FB9E00704444DE314DF3C37038BC6CA281406093C7E3692519AAA9A9895754544C8F8E8ECE2F3627180CD63634340453A954BBDBED9EABAFAFBF16894416F5F8F5F5F596885400789CA417B8CFC90683C14297CBD5689AE63322D22222E522F23180DF28A58ED9B67D361C0E4F2F97280098A6F928C90E11E9340CE3507171F18EB6B6B6E2FB8DEFE8E8A8B62CEB2900CF8A48A788ECD55A576624FBEE0FCDCDCD16805A920100CF03B0485E05D0A794FAE1F4F4F4A59E9E9E454F62097C5E446A489603F8B6D61A22E2F8FDFE0FFAFAFAE66E0D0A8542462C165B2D22419221003B492600546BAD3703185CAEE0BB4FD6D8B06183D7B2AC43E9C7380FC0B488FC4A6BFDCAE8E8E83F7B7A7A9299F30492C9E4AB247F01603C2DFF80699ACF793C9EE63BEF632C165BE776BB5F24D909A04944E200DED55A1F9B9999399389ECDB8B8742A155F3F3F39B0CC37809400B806211B94EF2886DDBBF4D241223FDFDFDA96C880240341A1DABAAAA3A699AA62322CF935C2F227B01182525256C6B6BFB90E4E7007C95644844B692BC01E07DADF5EB8EE3FC23D3F7DC04803D7BF6AC4AA552B5966505010444A49CE42592EF8AC8F144223194AB80E1FCF9F34997CB35E8F57A138EE31401D847B25A445A482648BE0F6023803600F500AE89C87B24C38944E24FD95C21D3EFF79B4545459B487E05C07701B8017C2A22A7B5D63FB02CEB4A6F6F6F56A67B37FAFBFB535EAFF7E2FCFCFC8F5D2E1701B491AC06F09C883C0A6015C9CD0066019C11915F767777FF2E5BB9A6C7E3D940F299B4A72B223945F26DADF55B939393637D7D7D2B12D487C36107C054201078D534CD49922F92AC04504D52019802F047DBB67F363737F7D75CC854245F02F024800A9236806E113965DBF6E84A11BD037A7474F413A5D44500630084643E000B404244FEAE94FA385757E8BE1194CBE5FA2C3217D6D5D555A79FA2D52242004900A9748A5665184655201058930B61C6B66DDB3E02500C60338012005B48C61CC7192B2F2FBF198D46572411F7FBFDE6AE5DBB4A45E430C9AF036820392B2297D38EAA94E40E0036C91B3E9F6F7CA9A8E94EDC2B8232CACACA662CCB1A2339AB94DA09E021925B4896E4E7E79FF3F97CB39148C4C931573635356D1091EF90FC5AFA6463004E02F8098011925E112901B095642180EB05050597C6C7C71F68F3EF49361A8D6A8FC733EB76BB279552936921EB48AE514AADD75A8F6DDCB83176E1C285ACDFD85B443B3A3A7C4AA903243BB060515701F42AA55E4B2693674DD3BCACB5BE49B292A487E43A00EB0A0B0B276A6A6AA687868696BCC3F7240B00636363B6CFE79B9A9F9FBF6C18C66A926B016C12912D245386614CD5D4D4DC181E1ECE9A703018DCA1940A90DC2F227524AF923C4DF258341A3DD3D7D7375D56563659505070452945001E11D908609352CAAD949AAEABABBB393838B828E1FB9205804824623735354D88C8A88878486E4D936E504A25485E76BBDD37C7C7C7B3725CDBB76FFF9652AA0D4023C91911F9BD52EAEDAEAEAE3FDC32D16834AA070606E2CDCDCDFDB66D970028C3C26BD1A4948A29A52E4522914BCB25FB6FDE381C0E3BD168F4826DDB6F8AC89B0092225208E069A5D4CB5EAFB7B2B5B5352F1BB2002E61212A9A00F06BA5D46B24FF7C8F71FAE8D1A3B35AEB3700BC417218C0747AEECD4C04FF473E3B3E3EAE6B6B6BE3E9E0620E0B776A0D000F80F54AA92B3E9F6F2A1289641455555757C7945257010C90EC564A0D2C962E363434241CC799109111113907E0742291B8303232B268D8B8A819DF89A1A1A1E4962D5B26497E62188687E41A9215003693B46DDB9E6A6C6CBC9909E1E1E1E1C9DADADA2B2447BABBBB072291C8DC62E3239188F87CBEC9783C3E6A9AE6C8ECECECC553A74E2D994BDF8BECA245F27459E661002F0008902C0210D75A1F1191A396659D0B87C3296451175A298442A1558EE33C02E0FB249F041629CB000B8EA2ACACEC5A4141C1044953447690B4006C564AAD1191C1AAAAAAE95C78E95CE381CDF84E44A351BBAEAE6E8A648C0BD5E60A922522E201E0350CE36A4343C3442412C9A67A917364441600060707135555551396655D1791B55868279493DC0A40938C5756565E5BCA697C9658F69DBD1BA15028CF719C7D00BE49722F808700CC88C87111F9F9CCCCCCFF5AFB63B7887CEF56AB66D95DBC969616776161E13E11E9241944BAB105E076632B9D2AFE572122F9246F35B6760259B42C2DCB7A02C0412C34A1FF2F5A961991056E13FE02806F6061E7D6E646CD95C30339A87B616868283E3030707EFBF6EDA522B291E4865C2AB612F817CC27EA370E96B2450000000049454E44AE426082";
    private byte[] delBuf = CommonConvert.hexStringToByte(delBitmapHex);
    /**
     * The hex text becomes bytes and is decoded into the bitmap drawn on key 10, once per instance
     * during field setup, before any constructor body runs.
     */
    private Bitmap delBitmap = BitmapFactory.decodeByteArray(delBuf, 0, delBuf.length);
    private RectF textRectFs;
    private RectF amountRectFs;
    /**
     * Key number under the finger from getTouchRect, 0 for none, and -1 while no touch is in
     * progress.
     */
    private int down;
    private int inputCount = 0;// 密码输入位数

    private String amount = "";
    private String dispMsg = "";
    private int gmin = 0;
    private int gmax = 0;
    private Context gContext = null;
    private boolean dispPwdBox = true;
    private boolean dispAmount = true;
    private boolean dispPwdInfo = true;

    public String getCrunchPinSaver() {
        return crunchPinSaver;
    }

    public int getKeyLen() {
        return keyLen;
    }

    @Override
    public void setKeyLen(int keyLen) {
        // Replacing keyIn drops the earlier box rectangles, and they are rebuilt only at the next
        // onSizeChanged, so this call belongs before layout.
        this.keyLen = keyLen;
        keyIn = new RectF[keyLen];
    }

    public String getDispMsg() {
        return dispMsg;
    }

    @Override
    public void setDispMsg(String dispMsg) {
        this.dispMsg = dispMsg;
    }

    public boolean isDispAmount() {
        return dispAmount;
    }

    @Override
    public void setDispAmount(boolean dispAmount) {
        // Read only in onSizeChanged, so it moves the PIN boxes and keys only at the next layout.
        this.dispAmount = dispAmount;
    }

    public boolean isDispPwdInfo() {
        return dispPwdInfo;
    }

    public void setDispPwdInfo(boolean dispPwdInfo) {
        this.dispPwdInfo = dispPwdInfo;
    }

    public boolean isDispPwdBox() {
        return dispPwdBox;
    }

    @Override
    public void setDispPwdBox(boolean dispPwdBox) {
        // onSizeChanged reads this for layout and onDraw reads it every frame, so a change after
        // layout shows or hides the boxes without moving the keys.
        this.dispPwdBox = dispPwdBox;
    }

    public String getAmount() {
        return amount;
    }

    @Override
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Constructor
     * @param context context
     */
    public CustomKeyboard(Context context) {
        super(context);
        gContext = context;
        // init draws the digit shuffle and sizes the rectangle arrays from countBtn and keyLen.
        init();
    }

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        gContext = context;
        init();
    }

    public CustomKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gContext = context;
        init();
    }

    /**
     * Fix the width and height of the screen
     */
    private static int BWScreenWidth;
    private static int BWScreenHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes are static, so setWidthHeight on any instance applies to all of them; while
        // both are 0, the size from super.onMeasure stands.
        if (BWScreenWidth != 0 || BWScreenHeight != 0) {
            setMeasuredDimension(BWScreenWidth, BWScreenHeight);
        }
    }

    /**
     * Setting Params
     *
     * @param w h
     */
    public void setWidthHeight(int w, int h) {
        // Takes effect only at the next measure pass; it does not request one.
        BWScreenHeight = h;
        BWScreenWidth = w;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        // Layout from the top is: title row, amount row, PIN boxes, then the key grid in the rest.
        // Example with w = 480, h = 800, keyLen = 6 and both flags on: fw = 380, uw ≈ 53.3, uh ≈
        // 26.7, fh = 80, pwdTop ≈ 133.3, keysTop = 213, keysHeight = 587. Each key row is then about 146.75
        // high, starting at y = 213.
        float fw = width - 100;
        float uw = fw / keyLen - 10;
        float uh = uw / 2;
        float fh = uw + uh;
        int keysTop = (int) fh;
        float pwdTop = fh;
        if (dispAmount) {
            pwdTop = fh + uw;
        }
        if (dispPwdBox) {
            keysTop = (int) ((int) pwdTop + uw + uh);
        }
        int keysHeight = h - keysTop;
        // height holds only the area below keysTop, so the four key rows divide that area rather
        // than the whole view.
        super.onSizeChanged(w, keysHeight, oldw, oldh);
        height = keysHeight;
        // With keysHeight 587, integer division gives textSize 58 and textMsgSize 39.
        textSize = keysHeight / 10;
        textMsgSize = keysHeight / 15;
        // The title row spans the first uw pixels, and the amount row runs from uw to fh.
        textRectFs = new RectF(0.0F, 0.0F, width, uw);
        amountRectFs = new RectF(0.0F, uw, width, fh);

        if (dispPwdBox) {
            // Since i stays below keyLen, i / keyLen is 0 and all boxes share one row. With fw 380
            // and keyLen 6, box 0 spans x 60 to about 113.3 and box 5 about 376.7 to 430, each
            // about 53.3 high from pwdTop; the first 10 pixels of each slot are the gap.
            for (int i = 0; i < keyLen; i++) {
                keyIn[i] = new RectF(fw * (i % keyLen) / keyLen + 50 + 10,// 开始位置x
                        pwdTop + uw * (i / keyLen),// 开始位置y
                        fw * (i % keyLen + 1) / keyLen + 50,// 结束位置x
                        uw * ((i + keyLen) / keyLen) + pwdTop);// 结束位置y
            }
        }

        // With width 480, height 587 and keysTop 213, index 10 lands in row 3, column 1, so x runs
        // 160 to 320 and y 653.25 to 800.
        for (int i = 0; i < countBtn; i++) {
            // Key i goes in row i / cell and column i % cell, shifted down by keysTop so the grid sits
            // below the PIN boxes.
            keyRectFs[i] = new RectF(width * (i % cell) / cell,
                    height * (i / cell) / rows + keysTop,
                    width * (i % cell + 1) / cell,
                    height * ((i + cell) / cell) / rows + keysTop);
        }
    }


    /**
     * 随机数组
     */
    private int[] getRandomNum() {
        // Returns a shuffle of 0 to 9. The array starts as all zeros, so the duplicate check alone
        // would never let a zero in. The flag zeroFree lets the first zero drawn keep its slot at 0,
        // once. Every later zero and every repeated nonzero value is drawn again.
        SecureRandom random = new SecureRandom();
        int[] nums = new int[10];// 定义一个10位的数组

        boolean taken = true;
        boolean zeroFree = true;
        I:
        for (int i = 0; i < 10; i++) {
            taken = true;
            while (taken) {
                int ran = random.nextInt(10);

                // 处理以 0 开头的
                if (ran == 0 && zeroFree) {
                    zeroFree = false;
                    taken = false;
                    continue I;
                }

                // taken ends true only on a break. Otherwise it holds the last comparison, which is
                // false when nothing matched.
                for (int num : nums) {
                    // The current slot still holds 0, so any zero drawn after the first always
                    // counts as taken.
                    if (ran == num) {
                        taken = true;
                        break;
                    } else {
                        taken = false;
                    }
                }

                if (!taken) {
                    nums[i] = ran;// 将最开始随机生成的数赋值随机数列
                    break;
                }
            }

        }

        return nums;
    }

    /**
     * 初始化数据
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);

        this.down = -1;

        keyRectFs = new RectF[countBtn];// 定义键的个数
        keyIn = new RectF[keyLen];// 定义键的个数
        white = Color.parseColor("#f8f7fa");
        gray = Color.parseColor("#939393");
        black = Color.parseColor("#3b3b3b");

        KEYVALUE = "";
        inputCount = 0;
        // The shuffle is drawn only here, so the key order stays fixed for the life of this
        // instance.
        number = getRandomNum();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(white);

        if (dispPwdBox) {
            for (int i = 1; i <= keyLen; i++) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawRect(keyIn[i - 1], paint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor("#939393"));
                canvas.drawRect(keyIn[i - 1], paint);
            }
        }

        for (int i = 1; i <= countBtn; i++) {
            // Keys 10 and 12, back and OK, get a slightly grey fill to set them apart from the
            // digit keys.
            if (i == 12 || i == 10) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#f6f5fa"));
                canvas.drawRect(keyRectFs[i - 1], paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#ffffff"));
                canvas.drawRect(keyRectFs[i - 1], paint);
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#939393"));
            canvas.drawRect(keyRectFs[i - 1], paint);
            paint.setColor(black);
            // Keys 1 to 9 show number[1] to number[9], the same values onTouchEvent enters for
            // those keys.
            if (i <= 9) {
                drawText(canvas, String.valueOf(number[i]), keyRectFs[i - 1], textSize);
            }

            if (i == 10) {

                // drawBitmap takes its font metrics from the paint, which still holds textSize
                // from the key 9 label drawn just before.
                drawBitmap(canvas, delBitmap, keyRectFs[i - 1], textSize);

            } else if (i == 11) {
                drawText(canvas, String.valueOf(number[0]), keyRectFs[i - 1], textSize);

            } else if (i == 12) {
                drawText(canvas, KEY_ENTER, keyRectFs[i - 1], textSize - 2);
            }
        }

        if (dispPwdBox) {
            // Dots fill the first inputCount boxes, and the range check keeps the index inside
            // keyIn.
            if ((inputCount > 0) && (inputCount <= keyLen)) {
                for (int i = 1; i <= inputCount; i++) {
                    drawText(canvas, "●", keyIn[i - 1], textSize);
                }
            }
        }

        // The empty message is replaced in the field itself, so getDispMsg returns Title after the
        // first draw.
        if ("".equals(dispMsg)) {
            dispMsg = "Title";
        }
        drawText(canvas, dispMsg, textRectFs, textMsgSize);

        // The amount row is skipped while amount is empty, which is the state release leaves after
        // OK.
        if (!"".equals(amount)) {
            drawText(canvas, amount, amountRectFs, textMsgSize);
        }
    }

    // 字体的居中绘制
    private void drawText(Canvas canvas, String text, RectF rect, int textSize) {
        paint.setTextSize(textSize);// 设置字号
        paint.setTextAlign(Paint.Align.CENTER);// 设置居中绘制

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Centres the font's box vertically: the free space (rect height minus fmi.bottom -
        // fmi.top) is halved and added to rect.top, and -fmi.top moves down to the baseline. For a
        // rect from 213 to 359.75 with top -60 and bottom 15, that is 213 + 35.875 + 60, cast to
        // 308.
        int baseline = (int) (rect.top + (rect.bottom - rect.top - fmi.bottom + fmi.top) / 2.0f - fmi.top);
        canvas.drawText(text, rect.centerX(), baseline, paint);
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, RectF rect, int textSize) {
        int bh = bitmap.getHeight();
        int bw = bitmap.getWidth();

        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // The same baseline as drawText, but no text size is set here, so it follows the size the
        // paint last had.
        int baseline = (int) (rect.top + (rect.bottom - rect.top - fmi.bottom + fmi.top) / 2.0f - fmi.top);
        // The bitmap's bottom sits on that baseline, centred horizontally with bw / 2 in integer
        // division.
        canvas.drawBitmap(bitmap, (rect.centerX() - bw / 2), baseline - bh, paint);
    }

    private int getTouchRect(float x, float y) {
        for (int i = 0; i < keyRectFs.length; i++) {
            // The comparisons are strict, so a point exactly on an edge matches no key and gives
            // 0; otherwise the result is the 1-based key number.
            if (x > keyRectFs[i].left && y < keyRectFs[i].bottom && x < keyRectFs[i].right && y > keyRectFs[i].top) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // A press only records the key; input changes on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下
            this.down = getTouchRect(x, y);
            invalidate();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The key is taken again from the release point, so lifting on another key enters that
            // key, and lifting outside every key enters nothing.
            this.down = getTouchRect(x, y);
            String text = "";
            if (this.down != 0 && mListener != null) {
                if ((down >= 1) && (down <= 9)) {
                    // 数字回调
                    text = String.valueOf(number[down]);
                    inputCount++;
                    // onKeyClick gets the count after the increment and before the clamp below, so
                    // a digit beyond keyLen reports keyLen + 1.
                    mListener.onKeyClick(inputCount);
                } else if (down == 10) {
                    // 回退
                    if (inputCount > 0) {
                        inputCount--;
                    }
                    // Back sends "<" to the listener and removes one character below; with nothing
                    // entered, the count and the string stay as they are.
                    text = KEY_CLEAR;
                } else if (down == 11) {
                    // 数字0
                    text = String.valueOf(number[0]);
                    inputCount++;
                    mListener.onKeyClick(inputCount);
                }

                if (this.KEY_DEL.equals(text)) {
                    KEYVALUE = "";
                } else if (this.KEY_CLEAR.equals(text)) {
                    if (KEYVALUE.length() > 0) {
                        KEYVALUE = KEYVALUE.substring(0, KEYVALUE.length() - 1);
                    }
                } else {
                    if (down < 13) {
                        KEYVALUE = KEYVALUE + text;
                    }
                }

                // With keyLen 6, a seventh digit makes inputCount 7 and the string 7 long; both
                // are cut back to 6, so the extra digit is dropped.
                if (inputCount > keyLen) {
                    //防止数据过大
                    inputCount = keyLen;
                    KEYVALUE = KEYVALUE.substring(0, keyLen);
                }

                // Called for every key, with empty text for OK.
                mListener.onKeyBoardClick(this, text);

                // On OK, the count and amount are reset, and the string is reported through
                // onEnter and kept in crunchPinSaver before the working copy is cleared.
                if (down == 12) {
                    inputCount = 0;
                    //判断是否是回车
                    release();
                    crunchPinSaver = KEYVALUE;
                    mListener.onEnter(crunchPinSaver);
                    KEYVALUE = "";
                }

            }

            // -1 ends the press so the next gesture starts fresh.
            this.down = -1;
            invalidate();
        }

        // Returning true for every event, ACTION_DOWN included, keeps the rest of each gesture
        // coming to this view.
        return true;
    }

    @Override
    public void enter() {
        // Reports the current string without clearing it or the count, and calls mListener
        // directly, so a listener must be set first.
        crunchPinSaver = KEYVALUE;
        mListener.onEnter(crunchPinSaver);
    }

    /**
     * 设置点击事件回调
     */
    @Override
    public void setOnKeyBoardListener(OnKeyBoardClickListener listener) {
        mListener = listener;
    }

    private void release() {
        // dispAmount changes the layout only at the next onSizeChanged, while the empty amount
        // hides the amount row at once because onDraw skips it.
        dispAmount = false;
        amount = "";
    }
}
