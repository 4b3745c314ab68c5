/*
 * Runs the step where the user types the verification code sent to a phone number, as one page in
 * a ViewFlipper stack. The constructor inflates the layout, wires the focus, text, keyboard and
 * button listeners, then starts a 180-second countdown kept in TimerUtil's static state, which the
 * handlers read or stop. Confirm sends authId, the joined phone number and the typed code to
 * diAuthenticate. Resend calls diGenerate, which replaces authId and restarts the countdown.
 * Leaving through back, success or certain errors stops the countdown and pops two pages: this one
 * and the one beneath it.
 */
package com.brivetro.ticketn.activity.mypage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.SessionManager;
import com.brivetro.ticketn.util.TimerUtil;
import com.brivetro.ticketn.util.TimerUtil.TickListener;

import app.callback.VisibilityCallback;
import response.SingleResponse;
import retrofit2.Response;
import auth.AuthResponse;
import member.UserInfo;

import java.util.Timer;

/**
 * Keeps the caller's identity fields only to rebuild the diGenerate request on resend, while mode
 * also selects which success flow runs.
 */
public class AuthCodeView extends TicketView {

    private ViewFlipper flipper;
	private TextView titleText;
    private ScrollView scrollView;
    private LinearLayout inputContainer;
    private TextView inputLabel;
    private LinearLayout focusHintLayout;
    private EditText authInput;
    private TextView timerText;
    private TextView resendButton;
    private TextView confirmButton;

    /**
     * Sent to diGenerate as is. On successful verification, the value 3 makes the page pop
     * straight back without reloading member info.
     */
    private int mode;
    private String countryCode;
    private String phoneNumber;
    /**
     * Links the typed code to an issued code. It starts as the constructor value and is
     * overwritten on each successful resend, so confirm sends the latest one.
     */
    private int authId;
    private String birth;
    private String gender;
    private String name;
    private int carrierType;

    public AuthCodeView(Context context, ViewFlipper flipper, int mode, String countryCode, String phoneNumber, int authId, String birth, String gender, String name, int carrierType) {
		super(context);
        this.flipper = flipper;
        this.mode = mode;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.authId = authId;
        this.birth = birth;
        this.gender = gender;
        this.name = name;
        this.carrierType = carrierType;

        // Inflated without a parent and then added, so this view is the container that the
        // findViewById calls below search.
        RelativeLayout relativeLayout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.view_authcode, null);
        addView(relativeLayout);
        
        // 백버튼
  		findViewById(R.id.backButton).setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				// 인증번호 발송 제한시간 작업 모두 중단
				TimerUtil.stopCountdown();
  				
  				flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_to_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_to_right));

                // This assumes the view is the showing last child with the phone-number page just
                // below it. With children [..., page A, page B, this], the first pair shows B and
                // removes this, and the second pair shows A and removes B.
                flipper.showPrevious(); // 이전 페이지로 이동
                flipper.removeViewAt(flipper.getChildCount() - 1); // 인증번호 입력 페이지 삭제
                flipper.showPrevious(); // 이전 페이지로 이동
                flipper.removeViewAt(flipper.getChildCount() - 1); // 번호 인증 페이지 삭제
  			}
  		});
  		
  		titleText = (TextView) findViewById(R.id.titleText);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        inputContainer = (LinearLayout) findViewById(R.id.inputContainer);
        inputLabel = (TextView) findViewById(R.id.inputLabel);
        authInput = (EditText) findViewById(R.id.authInput);
        
        // 입력 포커스에 따라 디자인 조정
        authInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 포커스 활성
                    inputContainer.setBackgroundResource(R.drawable.input_focused_bg);
                    inputContainer.setElevation(UiHelper.dpToPx(getContext(), 5.0f)); // Shadow 5
                    inputLabel.setTextColor(Color.parseColor("#3B61E0"));
                    // focusHintLayout is assigned further down the constructor. This listener runs
                    // only on a later focus change, by which point the field is set.
                    focusHintLayout.setVisibility(View.VISIBLE);
                    // 키보드 나옴에 따라 highlight 된 edittext 까지 스크롤
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator
                                    .ofInt(scrollView, "scrollY", inputContainer.getTop())
                                    .setDuration(350)
                                    .start();
                        }
                    }, 300);

				} else {
					// 포커스 해제
					inputContainer.setBackgroundResource(R.drawable.input_normal_bg);
                    inputContainer.setElevation(0f);
                    inputLabel.setTextColor(Color.parseColor("#8B8B8B"));
                    focusHintLayout.setVisibility(View.GONE);
				}
			}
		});

        // 텍스트 입력 모니터링
        authInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including the setText("") calls in startTimer and the
                // delete button, so confirm's enabled state follows the current text.
                updateConfirmState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
		authInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done on the keyboard submits only when confirm is enabled, meaning the trimmed
				// input is non-empty. Returning false lets the system still run its own handling
				// of the action.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (confirmButton.isEnabled()) {
						confirmButton.callOnClick();
					}
				}
				return false;
			}
		});

        focusHintLayout = (LinearLayout) findViewById(R.id.focusHintLayout);

        // 입력 삭제
        findViewById(R.id.deleteButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                authInput.setText("");
            }
        });

        timerText = (TextView) findViewById(R.id.timerText);
        resendButton = (TextView) findViewById(R.id.resendButton);
        resendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 인증번호 재발송은 3분에서 30초 남았을 때 부터 동작
				if (TimerUtil.getRemainingSeconds() <= 30) {
					// 인증번호 재발송 api 호출
					requestAuthCode();
				} else {
					BottomSheetDialogs.showMessageSheet(getContext(),
							getLocalizedText("104006049", "인증 시간"),
							getLocalizedText("104006051", "인증번호 재전송은 입력 시간이 30초 이하로 남았을 때 가능합니다. 잠시만 기다려 주세요"),
							getLocalizedText("100001001", "확인"));
				}
			}
		});


        // Must be looked up before startTimer runs, since clearing authInput there fires the text
        // watcher, which reads confirmButton.
        confirmButton = (TextView) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitPhoneChange();
			}
		});
        
        // Tints the elevation shadow, which is only raised while the input has focus.
        inputContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        
		focusHintLayout.setVisibility(View.GONE);
		// Applies the disabled look up front, because the input starts empty and no text change
		// has fired yet.
		updateConfirmState();
        bindTexts();

        // Opens the first 180-second window for the authId passed into the constructor.
        startTimer();

        setKeyboardVisibilityListener(new VisibilityCallback() {
			@Override
			public void onVisibilityChanged(boolean keyboardVisible) {
				// Confirm is hidden while the keyboard is up. When the keyboard closes, focus is
				// cleared, which restores the normal input styling, and the button reappears after
				// 300 ms.
				if (keyboardVisible) {
					// 키보드 올라옴
					confirmButton.setVisibility(View.GONE);
				} else {
					// 키보드 내려감 (300 ms 후 보이게)
					authInput.clearFocus();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
				            confirmButton.setVisibility(View.VISIBLE);
						}
					}, 300);
				}
			}
		});
    }
    
    /**
     * Verifies the typed code. The number is joined as country code plus national number, dropping
     * a leading 0 only for country code 82: "82" with "01012345678" gives "821012345678", while
     * "1" with "0123" gives "10123". Loading stays shown until a callback hides it.
     */
    private void submitPhoneChange() {
		showLoading();
		authInput.clearFocus();
		
    	// 국가번호와 국내번호를 연결해서 전송
    	String nationalNumber = phoneNumber;
    	if (countryCode.equals("82") && nationalNumber.startsWith("0")) {
    		nationalNumber = nationalNumber.substring(1);
    	}
    	String fullPhoneNumber = countryCode + nationalNumber;

		ApiClient.getDefault().diAuthenticate(authId, fullPhoneNumber, authInput.getText().toString(), new ResponseErrorHandler(getContext()) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				hideLoading();

				// Sets the final label directly, since the countdown is stopped next and no
				// further tick will update it.
				timerText.setText("0:00");
				// 인증번호 발송, 입력 제한시간 작업 모두 중단
				TimerUtil.stopCountdown();
				
				// Mode 3 only shows a sheet and pops two pages on dismiss. Other modes first
				// reload member info through completeAndReturn.
				if (mode == 3) {
					// 명의자 변경 완료 후 다시 마이페이지 정보수정 화면으로 돌아가야 함
					BottomSheetDialogs.showMessageSheetOnDismiss(getContext(),
							getLocalizedText("106002038", "회원정보 변경 완료"),
							getLocalizedText("106002044", "전화번호 변경이 완료되었습니다.\n계정이 안전하게 복구되어 이제 정상적으로 이용하실 수 있습니다."),
							getLocalizedText("100001001", "확인"),
							new OnClickListener() {
								@Override
								public void onClick(View v) {
				                    flipper.clearAnimation();
				                    flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_to_right));
				                    flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_to_right));
				                    flipper.showPrevious(); // 이전 페이지로 이동
				                    flipper.removeViewAt(flipper.getChildCount() - 1); // 인증번호 입력 페이지 삭제
				                    flipper.showPrevious(); // 이전 페이지로 이동
				                    flipper.removeViewAt(flipper.getChildCount() - 1); // 번호 인증 페이지 삭제
								}
							});
				} else {
					BottomSheetDialogs.showMessageSheetOnDismiss(getContext(),
							getLocalizedText("106002038", "회원정보 변경 완료"),
							getLocalizedText("106002039", "회원정보 변경이 완료되었습니다."),
							getLocalizedText("100001001", "확인"),
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									completeAndReturn();
								}
							});
				}
			}

			@Override
			public void onError(int statusCode, String statusMessage, Response response) {
				if (response != null) {
					// The body is cast to SingleResponse. A null body makes getCodeDetail throw,
					// and a different type fails the cast; either way the catch falls back to
					// super.onError.
					final SingleResponse errorResponse = (SingleResponse) response.body();
					try {
						// These two codeDetail values end the attempt. The countdown stops, and
						// dismissing the sheet pops past the phone-number page the same way the
						// back button does.
						if (errorResponse.getCodeDetail() == 10104 || errorResponse.getCodeDetail() == 10111) {
							TimerUtil.stopCountdown();
							BottomSheetDialogs.showMessageSheetOnDismiss(getContext(), errorResponse.getTitle(), errorResponse.getMessage(),
									getLocalizedText("100001001", "확인"),
									new OnClickListener() {
										@Override
										public void onClick(View v) {
	                                        TimerUtil.stopCountdown(); // 타이머 중단

	                                        flipper.clearAnimation();
	                                        flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_to_right));
	                                        flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_to_right));
	                                        flipper.showPrevious(); // 이전 페이지로 이동
	                                        flipper.removeViewAt(flipper.getChildCount() - 1); // 인증번호 입력 페이지 삭제
	                                        flipper.showPrevious(); // 이전 페이지로 이동
	                                        flipper.removeViewAt(flipper.getChildCount() - 1); // 번호 인증 페이지 삭제
										}
									});
						} else if (errorResponse.getCodeDetail() == 10311) {
							// 인증번호 재발송 필요
							TimerUtil.stopCountdown();
							// Here the user stays on this page. Dismissing calls requestAuthCode,
							// which on success issues a new authId and restarts the countdown.
							BottomSheetDialogs.showMessageSheetOnDismiss(getContext(), errorResponse.getTitle(), errorResponse.getMessage(),
									getLocalizedText("104006050", "인증번호 재발송"),
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											// 인증번호 재발송 api 호출
											requestAuthCode();
										}
									});
						} else {
							super.onError(statusCode, statusMessage, response);
						}
					} catch (Exception e) {
						super.onError(statusCode, statusMessage, response);
					}
				} else {
					super.onError(statusCode, statusMessage, response);
				}
				// Runs after every branch, including the fallbacks, so loading is hidden whichever
				// error path was taken.
				hideLoading();
			}
		});
    }
    
    /**
     * Used at construction and after each successful resend. It clears the input, which disables
     * confirm through the watcher, and starts a countdown of 180 with an interval argument of 1.0.
     */
    private void startTimer() {
    	authInput.setText("");
        authInput.clearFocus();
        timerText.setText("3:00");

        TimerUtil.startCountdown(180, 1.0f,
                new TickListener() {
        			@Override
        			public void onTick(Timer timer, final int remainingSeconds, final boolean isFinished) {				
        				((NewMainActivity) getContext()).runOnUiThread(new Runnable() {
        					@Override
        					public void run() {
        			            // Each tick rewrites the label from remainingSeconds. On the
        			            // finishing tick the label is then forced to 0:00 and the input is
        			            // cleared, leaving confirm disabled.
        			            timerText.setText(TimerUtil.formatMinutesSecondsShort(remainingSeconds));

        						if (isFinished) {
        							// 제한시간 종료
        							timerText.setText("0:00");
        							authInput.setText("");
        							
        							// 제한시간 초과
        				  			BottomSheetDialogs.showMessageSheetOnDismiss(getContext(),
        				  					getLocalizedText("104006020", "인증시간 초과"),
        				  					getLocalizedText("104006052", "인증번호 유효시간이 만료되었습니다.\n티켓앤 발신번호(02-000-0000)가 차단된 경우 문자가 수신되지 않을 수 있습니다.\n차단 해제 후 재시도 해주세요"),
        				  					getLocalizedText("104006050", "인증번호 재발송"),
        				  					new OnClickListener() {
        				  						@Override
        				  						public void onClick(View v) {
            										// 인증번호 재발송 api 호출
        				  							requestAuthCode();
        				  						}
        				  					});
        						}
        					}
        				});
        			}
        		});
    }
    
    // 회원정보 변경 완료했으므로, stack에 있는 페이지 2개(인증번호 인증 화면, 인증번호 확인 화면)를 모두 삭제하고, 마이페이지로 돌아가야 함
    private void completeAndReturn() {
		// Loading is shown again here, since submitPhoneChange already hid it before the sheet
		// appeared.
		showLoading();
		
		// 새로 업데이트된 회원정보를 받아와서 다시 MyPageView 화면 업데이트 해야 함
        // 다시 마이페이지로 돌아가야 함
		ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(getContext()) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				
				// 새로 업데이트된 데이터 저장
				UserInfo memberInfo = (UserInfo) result;
				SessionManager sessionManager = new SessionManager();
				// The session is updated before the pops, so it already holds the new data when
				// refreshAll runs below.
				sessionManager.saveLoginResult(memberInfo);
				
	            // 다시 마이페이지로 돌아가야 하므로 stack에 쌓여있는 페이지를 모두 삭제
	            // flipper.removeViewAt 을 2개 해야 함 -> 인증번호 인증 화면, 인증번호 확인 화면 삭제해야하므로
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_to_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_to_right));
                flipper.showPrevious(); // 이전 페이지로 이동
                flipper.removeViewAt(flipper.getChildCount() - 1); // 인증번호 입력 페이지 삭제
                flipper.showPrevious(); // 이전 페이지로 이동
                flipper.removeViewAt(flipper.getChildCount() - 1); // 번호 인증 페이지 삭제

                // The check that follows compares exact classes, so only a MyPageView2 itself is
                // refreshed after the two pops, not a subclass.
                hideLoading();

                // 현재 마이페이지 화면에서 회원정보 업데이트 해야 함
                if (flipper.getCurrentView().getClass() == MyPageView2.class) {
                    ((MyPageView2) flipper.getCurrentView()).refreshAll();
                }
			}

			@Override
			public void onError(int statusCode, String statusMessage, retrofit2.Response response) {
				super.onError(statusCode, statusMessage, response);
				// On failure no pages are popped, so the user stays on this screen after the base
				// handler's error handling.
				hideLoading();
			}
		});
    }
    
    /**
     * Requests a new code with the stored identity fields, carrierType, mode and a fixed 0,
     * joining the number by the same rule as submitPhoneChange.
     */
    private void requestAuthCode() {
    	showLoading();

    	// 국가번호와 국내번호를 연결해서 전송
    	String nationalNumber = phoneNumber;
    	if (countryCode.equals("82") && nationalNumber.startsWith("0")) {
    		nationalNumber = nationalNumber.substring(1);
    	}
    	String fullPhoneNumber = countryCode + nationalNumber;

		ApiClient.getDefault().diGenerate(birth, gender, name, fullPhoneNumber, carrierType, mode, 0,
				new ResponseErrorHandler(getContext()) {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				hideLoading();
				
				AuthResponse responseAuth = (AuthResponse) result;
				
	            // Replacing authId is what makes the next confirm verify the new code. startTimer
	            // then clears the input and restarts from 3:00.
	            authId = responseAuth.getIdNiceAuthLog();
	            startTimer();
			}
			
			@Override
			public void onError(int statusCode, String statusMessage, Response response) {
				super.onError(statusCode, statusMessage, response);
				hideLoading();
			}
		});
    }
    
    // 번호 입력 여부에 따라 확인 버튼 상태 업데이트 (*EditText 입력 시 실시간 호출)
    private void updateConfirmState() {
        // Trimming means input of only spaces counts as empty: "  " gives length 0 and disables
        // confirm, while " 1 " enables it. Only emptiness is checked, not the number of digits.
        String input = authInput.getText().toString().trim();

        boolean isValid = input.length() != 0;

        if (!isValid) {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(Color.parseColor("#AAAAAA"));
            confirmButton.setBackgroundResource(R.drawable.round_bottom_disabled);
        } else {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
            confirmButton.setBackgroundResource(R.drawable.round_bottom_active);
        }
    }
    
    /**
     * Every label comes from getLocalizedText with a key and a default text. Font weights are then
     * applied per view by code letter, with the hint styled separately through setEditHint.
     */
    private void bindTexts() {
    	titleText.setText(getLocalizedText("104006016", "휴대전화로 전송된\n인증번호를 입력해주세요"));
    	inputLabel.setText(getLocalizedText("104006017", "인증번호"));
    	authInput.setHint(getLocalizedText("104006003", "인증번호 입력"));
    	resendButton.setText(getLocalizedText("104006018", "재전송"));
    	confirmButton.setText(getLocalizedText("100001001", "확인"));
    	
    	// 폰트 적용하기
    	applyTextFont(titleText, "B");
    	applyTextFont(inputLabel, "R");
    	setEditHint(authInput, "R");
    	applyTextFont(resendButton, "M");
    	applyTextFont(confirmButton, "M");
    }
}
