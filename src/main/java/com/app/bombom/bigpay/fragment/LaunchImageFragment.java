/*
 * Shows one drawable as a launch page. The factory stores the resource id and a label in the
 * arguments, onCreate copies them into fields, and onCreateView inflates the layout and sets the
 * image.
 */
package com.app.bombom.bigpay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.bombom.bigpay.R;

public class LaunchImageFragment extends Fragment {

    private String imageLabel;
    private int imageResId;

    /**
     * Arguments survive fragment re-creation, so the resource id is read back from them in
     * onCreate rather than passed through a constructor.
     */
    public static LaunchImageFragment newInstance(int res, String param2) {
        LaunchImageFragment fragment = new LaunchImageFragment();
        Bundle args = new Bundle();
        args.putInt("res", res);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public LaunchImageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_launch_image, container, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView);
        // imageResId was filled in onCreate, which the framework calls before onCreateView.
        imageView.setImageResource(imageResId);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageResId = getArguments().getInt("res");
            imageLabel = getArguments().getString("param2");
        }
    }
}
