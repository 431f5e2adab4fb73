/*
 * Switches an EditText between masked and visible password input and swaps the eye icon to match.
 */
package com.norrovio.net.utils

import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.ImageView
import com.norrovio.net.R

class EditTextUtil {
    companion object {
        // Toggles between hidden (128) and visible (144) password input
        fun setPasswordEye(editText: EditText, eye: ImageView) {
            // Only the exact visible-password value counts as visible, so any other inputType
            // switches to visible on the first tap.
            if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == editText.inputType) {
                editText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                editText.transformationMethod = PasswordTransformationMethod.getInstance()
                // Puts the cursor after the last character once the input type has changed.
                editText.setSelection(editText.text.toString().length)
                // The closed-eye icon marks the masked state and the open eye marks the visible
                // one.
                eye.setImageResource(R.mipmap.ic_eye_close)
            } else {
                editText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                editText.setSelection(editText.text.toString().length)
                eye.setImageResource(R.mipmap.ic_eye)
            }
        }
    }
}
