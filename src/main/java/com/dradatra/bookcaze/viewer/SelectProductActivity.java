/*
 * Lets the user pick one product from a list passed in by the caller and update or remove its
 * local copy. Each product's path is baseDir plus a separator plus its name, and baseDir is set
 * from the app's external files directory in onCreate. A list tap records the selection in the
 * adapter and sets the buttons from whether that path exists. The update and remove buttons read
 * the same adapter selection, then hand the name and path to ProductFiles. The list is redrawn
 * after each change and on every resume.
 */
package com.dradatra.bookcaze.viewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jalrenia.hotspot.support.SupportUtils;
import com.dradatra.bookcaze.R;

import java.io.File;
import java.util.ArrayList;

public class SelectProductActivity extends Activity {

    /**
     * Static so the anonymous listeners can build paths from it; it stays empty until onCreate
     * runs.
     */
    static String baseDir = "";
    /**
     * Set only by the update and remove handlers; the item-click handler uses locals of the same
     * names instead.
     */
    private static String selectedProduct = "";
    private static String selectedPath = "";

    ListView productList;
    Button updateButton;
    Button removeButton;

    ProductAdapter productAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bookcaze_products);

        baseDir = getExternalFilesDir(null).toString();
        Intent intent = getIntent();
        // The caller must put the names under the key "productList"; the adapter is built from
        // whatever list this returns.
        ArrayList<String> alProductList = intent.getStringArrayListExtra("productList");

        productList = (ListView) findViewById(R.id.productList);
        updateButton = (Button) findViewById(R.id.update);
        removeButton = (Button) findViewById(R.id.remove);

        productAdapter = new ProductAdapter(this, alProductList);
        productList.setAdapter(productAdapter);

        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                productAdapter.setSelectedIndex(position);
                String selectedProduct = productAdapter.getSelectedItem();
                // With baseDir "/x/files" and product "mag1", the path is "/x/files/mag1".
                String selectedPath = SelectProductActivity.baseDir + File.separator + selectedProduct;
                // Update stays enabled either way, but remove is allowed only when a local copy is
                // already present.
                if (SupportUtils.exists(selectedPath)) {
                    updateButton.setEnabled(true);
                    removeButton.setEnabled(true);
                } else {
                    updateButton.setEnabled(true);
                    removeButton.setEnabled(false);
                }
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An index of -1 means nothing has been tapped yet, so the user gets an alert and
                // no file work is done.
                if (productAdapter.getSelectedIndex() == -1) {
                    SupportUtils.showAlert(SelectProductActivity.this, "Error", "Please select your product to update!");
                } else {
                    selectedProduct = productAdapter.getSelectedItem();
                    selectedPath = SelectProductActivity.baseDir + File.separator + selectedProduct;
                    MagazineDownloadTask.DownloadListener listener = new MagazineDownloadTask.DownloadListener() {
                        @Override
                        public void onComplete() {
                            productAdapter.notifyDataSetChanged();
                            removeButton.setEnabled(true);
                        }
                    };
                    ProductFiles.updateProduct(SelectProductActivity.this, selectedProduct, selectedPath, listener);
                }
            }
        });

        removeButton = (Button) findViewById(R.id.remove);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productAdapter.getSelectedIndex() == -1) {
                    SupportUtils.showAlert(SelectProductActivity.this, "Error", "Please select your product to remove!");
                } else {
                    selectedProduct = productAdapter.getSelectedItem();
                    selectedPath = SelectProductActivity.baseDir + File.separator + selectedProduct;
                    ProductFiles.removeProduct(SelectProductActivity.this, selectedProduct, selectedPath);
                    // The list is redrawn right after removeProduct returns, and remove stays off
                    // until a new selection or update enables it.
                    productAdapter.notifyDataSetChanged();
                    removeButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the screen returns, so they reflect any file changes made
        // while it was hidden.
        productAdapter.notifyDataSetChanged();
    }
}
