/*
 * Builds one onboarding page whose colour, image, title and text are chosen by the page index in
 * its arguments, and it can also request the audio-recording and phone-state permissions.
 * newInstance stores the index in a Bundle and onCreate reads it into mPosition. onCreateView then
 * picks the content from mPosition, so it depends on onCreate having run first. A click on the
 * permission image calls handlePermission, and the system's answer returns through
 * onRequestPermissionsResult under REQUEST_CODE_PERMISSIONS.
 */
package com.dortaria.universal;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class WizardSlideFragment extends Fragment implements View.OnClickListener{

    private static final String ARG_POSITION = "param_position";
    /**
     * Links the permission request made by this fragment to its result callback; the value only
     * has to match between the two.
     */
    public static final int REQUEST_CODE_PERMISSIONS = 1000;

    TextView mTitle;
    TextView mDescription;
    ImageView mIcon;
    ImageView mPermission;

    RelativeLayout mContainer;

    /**
     * Holds the page index from 0 to 5. It stays 0 when no arguments were set, so the first page's
     * content is shown.
     */
    private int mPosition;

    /**
     * The framework recreates fragments through this no-argument constructor and then restores
     * their arguments, which is why the position is passed in the Bundle and not as a constructor
     * parameter.
     */
    public WizardSlideFragment() {
        // Requires empty public constructor
    }

    public static WizardSlideFragment newInstance(int position) {
        WizardSlideFragment fragment = new WizardSlideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard_slide, container, false);

        mContainer = view.findViewById(R.id.container);
        mIcon = view.findViewById(R.id.image_view_cover_art);
        mTitle = view.findViewById(R.id.text_view_title);
        mDescription = view.findViewById(R.id.text_view_description);
        mPermission = view.findViewById(R.id.permission);

        // Loads the bold font from the app assets each time the view is built and applies it to
        // both text views.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/latobold.ttf");
        mTitle.setTypeface(type);
        mDescription.setTypeface(type);

        // Hides the permission image on every page and sends its clicks to onClick.
        mPermission.setVisibility(View.GONE);
        mPermission.setOnClickListener(this);

        // Each case sets the background colour, cover art, title and description for one page. A
        // position outside 0 to 5 matches no case and keeps whatever the layout defines.
        switch (mPosition){
            case 0:

                mContainer.setBackgroundColor(Color.parseColor("#16425b"));
                mIcon.setImageResource(R.drawable.cover_art_1);
                mTitle.setText("Nossa Igreja");
                mDescription.setText("Bem vindo ao aplicativo da nossa Igreja, \nagora você vai ficar informado de\ntodas as novidades.");

                break;
            case 1:

                mContainer.setBackgroundColor(Color.parseColor("#4d535f"));
                mIcon.setImageResource(R.drawable.cover_art_2);
                mTitle.setText("Doações");
                mDescription.setText("Agora você pode fazer suas doações \ncom segurança pelo aplicativo através de \nboleto bancário, cartões de crédito ou débito.");

                break;
            case 2:

                mContainer.setBackgroundColor(Color.parseColor("#0f9390"));
                mIcon.setImageResource(R.drawable.cover_art_3);
                mTitle.setText("Mensagens");
                mDescription.setText("Buscando estar mais próximos de Deus\nvocê estará recebendo Versículos\nMinistrações e tudo mais para \nabençoar a sua vida.");


                break;
            case 3:

                mContainer.setBackgroundColor(Color.parseColor("#3f5c6c"));
                mIcon.setImageResource(R.drawable.cover_art_4);
                mTitle.setText("Informativos");
                mDescription.setText("Não perca mais nada, culto, orações\nprogramações especiais, campanhas,\nvigílias e tudo mais você vai\npoder acompanhar aqui.");

                break;
            case 4:

                mContainer.setBackgroundColor(Color.parseColor("#ff5419"));
                mIcon.setImageResource(R.drawable.cover_art_5);
                mTitle.setText("Canal Aberto");
                mDescription.setText("Agora você tem um Canal Aberto \ncom a Igreja, Pedidos de Oração,\nComunicados, Perguntas, Solicitações,\nCriticas e Sugestões em um\ncanal exclusivo");

                break;

            case 5:

                mContainer.setBackgroundColor(Color.parseColor("#13293D"));
                mIcon.setImageResource(R.drawable.cover_art_6);
                mTitle.setText("Tudo em um só lugar");
                mDescription.setText("Para iniciar, clice no MENU PRINCIPAL \ne escolha a opção desejada.");

                break;
        }


        return view;
    }

    @Override
    public void onClick(View view) {

        if(view == mPermission){
            handlePermission();
        }
    }

    /**
     * When both permissions are already granted, this only shows a toast. Otherwise it requests
     * both together, so the system prompts only for the ones still missing and reports both in a
     * single callback.
     */
    public void handlePermission(){

        String recordAudioPermission = Manifest.permission.RECORD_AUDIO;
        String phoneStatusPermission = Manifest.permission.READ_PHONE_STATE;

        if(ContextCompat.checkSelfPermission(getActivity(), recordAudioPermission) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), phoneStatusPermission) == PackageManager.PERMISSION_GRANTED){

            Toast.makeText(getActivity(),"Permissions Granted", Toast.LENGTH_LONG).show();

        }else if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), recordAudioPermission) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), phoneStatusPermission)){

            // Passing both permissions in one array returns one result whose grantResults follow
            // the same order: index 0 is audio and index 1 is phone state.
            requestPermissions(new String[]{recordAudioPermission, phoneStatusPermission}, REQUEST_CODE_PERMISSIONS);
        }else{

            requestPermissions(new String[]{recordAudioPermission, phoneStatusPermission}, REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == REQUEST_CODE_PERMISSIONS){

            // The result arrays can be empty when the request is interrupted. Reading indexes 0
            // and 1 is wrapped so that an out-of-bounds exception is only printed.
            try{
                // The toast appears only when both entries are granted; if either is denied, the
                // page gives no feedback.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){

                    Toast.makeText(getActivity(),"Permissions Granted", Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
