/*
 * An EditText that shrinks its text as the content grows so the whole string fits inside the view,
 * and keeps the soft keyboard closed unless activeEditing is set. A TextWatcher added in init
 * measures each new text with a reference Paint fixed at 38 dp. When both the width and the
 * estimated height overflow, it lowers a second Paint by textStep until either one fits, then
 * applies that size in pixels. Otherwise it restores the 38 dp size. The focus and touch handlers
 * hide an active soft keyboard while activeEditing is false.
 */
package br.net.teltatix.vono_phone.common.ui

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import unnamed.ViewUtils

class DigitsEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {
    /**
     * Reference paint copied from the view's paint on the first text change, with its size fixed
     * at 38 dp; both paints stay null until that first change.
     */
    private var defPaint: Paint? = null
    private var bufPaint: Paint? = null

    /**
     * Amount taken off bufPaint's text size on each pass of the shrink loop.
     */
    private val textStep = ViewUtils.textSizeStep(context)

    init {
        val watcher: TextWatcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // com o texto em string
                val strText = s.toString();

                // inicializando os paints
                if (defPaint == null) {
                    defPaint = Paint(paint)
                    defPaint!!.textSize = ViewUtils.dpToPx(context, 38)
                    bufPaint = Paint(paint)
                }

                // verificando se está inicializada
                if (this@DigitsEditText.width != 0) {
                    // obtendo as larguras e alturas disponíveis
                    val wRem =
                        (width - paddingLeft - paddingRight) * 0.95f
                    // The height uses the full view height, padding included, scaled to 90%, while
                    // the width above leaves out horizontal padding and keeps 95%; the sizing runs
                    // only once layout has given the view a nonzero width.
                    val hRem = height * 0.9f

                    // definindo as proporções usadas
                    var pWidth =
                        wRem / defPaint!!.measureText(strText)

                    // estimando a quantidade de linhas ocupadas pelo texto
                    val rows = (defPaint!!.measureText(strText) / wRem)
                        .toInt() + 1

                    // A row's height is estimated as 1.2 times the text size; with wRem 300 px,
                    // text measuring 700 px and a 100 px size, rows is 3 and pHeight is hRem /
                    // 360, and any ratio below 1 means overflow.
                    var pHeight = hRem / (defPaint!!.textSize * 1.2f * rows)

                    // se ambos estiverem estourando a quantidade
                    if (pWidth < 1 && pHeight < 1) {
                        // sincronizando os paints
                        bufPaint!!.textSize = defPaint!!.textSize

                        // realizando os calculos atualizados até que não esteja estourando mais
                        while (pWidth < 1 && pHeight < 1) {
                            // Shrinking stops as soon as either ratio reaches 1, so text that fits
                            // by width alone or by height alone keeps the size reached so far.
                            bufPaint!!.textSize =
                                bufPaint!!.textSize - textStep

                            pWidth = wRem / bufPaint!!.measureText(strText)

                            // estimando a quantidade de linhas ocupadas pelo texto
                            val ltRows = (bufPaint!!.measureText(strText) / wRem)
                                .toInt() + 1

                            pHeight =
                                hRem / (bufPaint!!.textSize * 1.2f * ltRows)
                        }

                        // definindo o texto
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            bufPaint!!.textSize
                        )
                    } else setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        defPaint!!.textSize
                    ) // voltando para o tamanho padrão
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        this.addTextChangedListener(watcher)

        this.inputType = inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // Focus alone never opens the keyboard, and the focus and touch handlers below also hide
        // it when it is already showing.
        this.showSoftInputOnFocus = false
    }

    /**
     * While true, onFocusChanged and onTouchEvent leave the soft keyboard alone; with the default
     * false they hide it.
     */
    var activeEditing = false

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)

        if (activeEditing) return

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive(this)) {
            imm.hideSoftInputFromWindow(applicationWindowToken, 0)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The superclass runs first so cursor placement and selection still happen before the
        // keyboard is dismissed.
        val result = super.onTouchEvent(event)

        if (!activeEditing) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive(this)) {
                imm.hideSoftInputFromWindow(applicationWindowToken, 0)
            }
        }

        return result
    }

    companion object
}
