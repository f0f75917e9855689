/*
 * Declares an inject method for each of the four auth activities so their injected fields can be
 * filled.
 */
package com.sylavio.android.core.feature.auth;

public interface AuthComponent {
   void inject(LogInActivity activity);

   void inject(SignUpActivity signUpActivity);

   void inject(WelcomeActivity welcomeActivity);

   void inject(ForgotPasswordActivity forgotPasswordActivity);
}
